// Stand-in for the vendor's plug-in About dialog: the plug-in's name, class, version,
// description and copyright.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    public AboutDialog( Frame owner, AboutInterface about, String name, String className )
    {
        super( owner, name, true );
        JPanel panel = new JPanel( new GridLayout( 0, 1 ) );
        panel.add( new JLabel( name ) );
        panel.add( new JLabel( className ) );
        if ( about != null )
        {
            panel.add( new JLabel( String.valueOf( about.getVersion() ) ) );
            panel.add( new JLabel( String.valueOf( about.getDescription() ) ) );
            panel.add( new JLabel( String.valueOf( about.getCopyright() ) ) );
        }
        getContentPane().add( panel );
        JButton ok = new JButton( "OK" );
        ok.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                dispose();
            }
        } );
        getContentPane().add( ok, java.awt.BorderLayout.SOUTH );
        pack();
        setLocationRelativeTo( owner );
    }
}
