package com.ralnoro.console.utils;

import com.ralnoro.swing.visuals.util.Util;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Sets texts that mark their mnemonic with an ampersand ("&amp;File" is File with mnemonic F)
 * on actions, buttons and labels.
 */
public class MnemonicModel
{
    private MnemonicModel()
    {
    }

    /**
     * @param text a text that may mark its mnemonic with an ampersand
     * @return the text without the marking ampersand ("&amp;&amp;" stays one ampersand)
     */
    public static String getLabelWithoutMnemonic( String text )
    {
        return Util.getLabelWithoutMnemonic( text );
    }

    /**
     * @param text a text that may mark its mnemonic
     * @return the text as it is shown
     */
    public static String getDisplayLabel( String text )
    {
        return getLabelWithoutMnemonic( text );
    }

    /**
     * @param text a text that may mark its mnemonic
     * @return the marked character's index in the shown text, or -1
     */
    public static int getMnemonicIndex( String text )
    {
        if ( text == null )
        {
            return -1;
        }
        int shown = 0;
        for ( int i = 0; i < text.length(); i++ )
        {
            if ( text.charAt( i ) == '&' && i + 1 < text.length() )
            {
                i++;
                if ( text.charAt( i ) != '&' )
                {
                    return shown;
                }
            }
            shown++;
        }
        return -1;
    }

    private static int getMnemonic( String text )
    {
        int index = getMnemonicIndex( text );
        return index < 0 ? 0 : Character.toUpperCase( getLabelWithoutMnemonic( text ).charAt( index ) );
    }

    public static void setActionTextAndMnemonic( Action action, String text )
    {
        setActionTextAndMnemonic( action, text, null, null );
    }

    public static void setActionTextAndMnemonic( Action action, String text, String shortDescription )
    {
        setActionTextAndMnemonic( action, text, shortDescription, null );
    }

    /**
     * Sets an action's name, mnemonic, tool tip and small icon.
     *
     * @param action the action
     * @param text the name, with its mnemonic marked
     * @param shortDescription the tool tip; null takes the name
     * @param icon the small icon, or null
     */
    public static void setActionTextAndMnemonic( Action action, String text, String shortDescription, Icon icon )
    {
        String label = getLabelWithoutMnemonic( text );
        action.putValue( Action.NAME, label );
        int mnemonic = getMnemonic( text );
        if ( mnemonic != 0 )
        {
            action.putValue( Action.MNEMONIC_KEY, Integer.valueOf( mnemonic ) );
            action.putValue( Action.DISPLAYED_MNEMONIC_INDEX_KEY, Integer.valueOf( getMnemonicIndex( text ) ) );
        }
        action.putValue( Action.SHORT_DESCRIPTION, shortDescription != null ? shortDescription : label );
        if ( icon != null )
        {
            action.putValue( Action.SMALL_ICON, icon );
        }
    }

    /**
     * Sets a button's text and mnemonic.
     */
    public static void setButtonTextAndMnemonic( AbstractButton button, String text )
    {
        button.setText( getLabelWithoutMnemonic( text ) );
        int index = getMnemonicIndex( text );
        if ( index >= 0 )
        {
            button.setMnemonic( getMnemonic( text ) );
            button.setDisplayedMnemonicIndex( index );
        }
    }

    /**
     * Sets a label's text and mnemonic.
     */
    public static void setLabelTextAndMnemonic( JLabel label, String text )
    {
        label.setText( getLabelWithoutMnemonic( text ) );
        int index = getMnemonicIndex( text );
        if ( index >= 0 )
        {
            label.setDisplayedMnemonic( getMnemonic( text ) );
            label.setDisplayedMnemonicIndex( index );
        }
    }
}
