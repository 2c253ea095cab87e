// Stand-in for the vendor's flat tool button: a JButton for an action, drawn without a border until the mouse is over it.
package com.ralnoro.workspace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;

public class WsFlatButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public WsFlatButton( Action action )
    {
        super( action );
        setBorderPainted( false );
        setFocusable( false );
        addMouseListener( new MouseAdapter()
        {
            public void mouseEntered( MouseEvent e )
            {
                setBorderPainted( isEnabled() );
            }

            public void mouseExited( MouseEvent e )
            {
                setBorderPainted( false );
            }
        } );
    }
}
