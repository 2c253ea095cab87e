// Stand-in for the vendor's UI helpers: tool and text buttons for actions, the default font, popup menu icon spacing.
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public final class WsUIUtilities
{
    private WsUIUtilities()
    {
    }

    /** A button showing the action's icon only (its name becomes the tool tip). */
    public static JButton createToolButton( Action action )
    {
        JButton button = new JButton( action );
        if ( button.getIcon() != null )
        {
            button.setText( null );
        }
        button.setToolTipText( (String) action.getValue( Action.SHORT_DESCRIPTION ) );
        return button;
    }

    /** A button showing the action's name only. */
    public static JButton createTextButton( Action action )
    {
        JButton button = new JButton( action );
        button.setIcon( null );
        return button;
    }

    public static JCheckBox createCheckBox( Action action )
    {
        return new JCheckBox( action );
    }

    public static Font getSystemDefaultFont()
    {
        Font font = UIManager.getFont( "Label.font" );
        return font != null ? font : new Font( Font.DIALOG, Font.PLAIN, 12 );
    }

    /** Gives icon-less items of the menu a blank icon so that all texts line up. */
    public static void addSpaceIconToPopupMenu( JPopupMenu menu )
    {
        int width = 0;
        for ( Component c : menu.getComponents() )
        {
            if ( c instanceof JMenuItem && ( (JMenuItem) c ).getIcon() != null )
            {
                width = Math.max( width, ( (JMenuItem) c ).getIcon().getIconWidth() );
            }
        }
        if ( width == 0 )
        {
            return;
        }
        final int w = width;
        for ( Component c : menu.getComponents() )
        {
            if ( c instanceof JMenuItem && ( (JMenuItem) c ).getIcon() == null )
            {
                ( (JMenuItem) c ).setIcon( new javax.swing.Icon()
                {
                    public void paintIcon( Component comp, java.awt.Graphics g, int x, int y )
                    {
                    }

                    public int getIconWidth()
                    {
                        return w;
                    }

                    public int getIconHeight()
                    {
                        return 1;
                    }
                } );
            }
        }
    }

    /**
     * A check box whose text is the bundle's "keyPrefix.txt" (an ampersand marks the mnemonic).
     *
     * @param style how the vendor lays the box out (not read here)
     */
    public static JCheckBox createCheckBox( WAdminResource bundle, String keyPrefix, int style )
    {
        String text = bundle.getString( keyPrefix + ".txt" );
        int amp = text.indexOf( '&' );
        JCheckBox box = new JCheckBox( amp < 0 ? text : text.substring( 0, amp ) + text.substring( amp + 1 ) );
        if ( amp >= 0 && amp + 1 < text.length() )
        {
            box.setMnemonic( Character.toUpperCase( text.charAt( amp + 1 ) ) );
        }
        return box;
    }
}
