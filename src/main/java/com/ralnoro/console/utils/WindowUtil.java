package com.ralnoro.console.utils;

import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Window placement helpers.
 */
public class WindowUtil
{
    private WindowUtil()
    {
    }

    /**
     * Centres a window on the screen.
     */
    public static void center( Window window )
    {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Dimension size = window.getSize();
        window.setLocation( screen.x + ( screen.width - size.width ) / 2, screen.y + ( screen.height - size.height ) / 2 );
    }

    /**
     * Centres a window over another one, or on the screen when the other is not showing.
     */
    public static void centerOverWindow( Window window, Window owner )
    {
        if ( owner == null || !owner.isShowing() )
        {
            center( window );
            return;
        }
        Point location = owner.getLocationOnScreen();
        Dimension ownerSize = owner.getSize();
        Dimension size = window.getSize();
        window.setLocation( location.x + ( ownerSize.width - size.width ) / 2, location.y + ( ownerSize.height - size.height ) / 2 );
    }

    /**
     * Shows a component in a modal dialog over the console, or a window as it is.
     */
    public static void ShowComponentInDialog( Component component, String title )
    {
        if ( component instanceof Window )
        {
            // A dialog of its own is shown as it is; being modal, it blocks like the option pane.
            component.setVisible( true );
            return;
        }
        JOptionPane.showMessageDialog( Workspace.getWorkspace(), component, title, JOptionPane.PLAIN_MESSAGE );
    }

    /**
     * Enables or disables a component and all that it holds.
     */
    public static void setDeepEnabled( Component component, boolean enabled )
    {
        if ( component == null )
        {
            return;
        }
        component.setEnabled( enabled );
        if ( component instanceof Container )
        {
            Component[] children = ( (Container) component ).getComponents();
            for ( int i = 0; i < children.length; i++ )
            {
                setDeepEnabled( children[i], enabled );
            }
        }
    }
}
