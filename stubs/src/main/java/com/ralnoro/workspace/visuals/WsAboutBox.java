// Stand-in for the vendor's product About box: image, title, product, version, copyright.
package com.ralnoro.workspace.visuals;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WsAboutBox extends JDialog
{
    private static final long serialVersionUID = 1L;

    private JLabel m_copyright = new JLabel();
    private JLabel m_notices = new JLabel();

    public WsAboutBox( Frame owner, Icon image, String title, String product, String version )
    {
        super( owner, title, true );
        JPanel text = new JPanel( new GridLayout( 0, 1 ) );
        text.add( new JLabel( title ) );
        text.add( new JLabel( version ) );
        text.add( m_copyright );
        text.add( m_notices );
        getContentPane().add( new JLabel( image ), BorderLayout.NORTH );
        getContentPane().add( text, BorderLayout.CENTER );
        JButton ok = new JButton( "OK" );
        ok.addActionListener( new java.awt.event.ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                dispose();
            }
        } );
        getContentPane().add( ok, java.awt.BorderLayout.SOUTH );
    }

    /** Opens centred on its owner, at the size its caller gave it. */
    public void setVisible( boolean visible )
    {
        if ( visible )
        {
            setLocationRelativeTo( getOwner() );
        }
        super.setVisible( visible );
    }

    public void setCopyright( String copyright )
    {
        m_copyright.setText( copyright );
    }

    public void setThirdPartyNotices( String notices )
    {
        m_notices.setText( notices );
    }
}
