package com.ralnoro.console.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Font helpers for the high-contrast desktop setting.
 */
public class FontUtil
{
    private FontUtil()
    {
    }

    /**
     * @return true when the desktop asks for high contrast
     */
    public static boolean isHighContrast()
    {
        return Boolean.TRUE.equals( Toolkit.getDefaultToolkit().getDesktopProperty( "win.highContrast.on" ) );
    }

    /**
     * In high contrast, gives the component a larger bold font and the system colours.
     */
    public static void setFontForHC( Component component )
    {
        if ( !isHighContrast() )
        {
            return;
        }
        Font font = component.getFont();
        if ( font != null )
        {
            component.setFont( font.deriveFont( Font.BOLD, font.getSize2D() + 4 ) );
        }
        Color foreground = UIManager.getColor( "Tree.textForeground" );
        if ( foreground != null )
        {
            component.setForeground( foreground );
        }
    }
}
