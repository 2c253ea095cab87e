// Stand-in for the vendor's login prompt: answers a server's name and password challenges by asking
// the user, naming the host that asks.
package com.ralnoro.workspace.visuals;

import java.awt.GridLayout;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.ralnoro.workspace.Workspace;

public class LoginCallbackHandler implements CallbackHandler
{
    private String m_hostName = "localhost";

    public void setHostName( String hostName )
    {
        m_hostName = hostName;
    }

    public String getHostName()
    {
        return m_hostName;
    }

    /** Asks for the user name and password; cancelling the prompt fails the challenge. */
    public void handle( Callback[] callbacks ) throws UnsupportedCallbackException
    {
        JTextField txtUser = new JTextField( 20 );
        JPasswordField txtPassword = new JPasswordField( 20 );
        JPanel panel = new JPanel( new GridLayout( 0, 2, 4, 4 ) );
        panel.add( new JLabel( "User:" ) );
        panel.add( txtUser );
        panel.add( new JLabel( "Password:" ) );
        panel.add( txtPassword );
        int answer = JOptionPane.showConfirmDialog( Workspace.getWorkspace(), panel, "Log on to " + m_hostName,
                                                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
        for ( int i = 0; i < callbacks.length; i++ )
        {
            if ( answer != JOptionPane.OK_OPTION )
            {
                throw new UnsupportedCallbackException( callbacks[i], "The logon to " + m_hostName + " was cancelled." );
            }
            if ( callbacks[i] instanceof NameCallback )
            {
                ( (NameCallback) callbacks[i] ).setName( txtUser.getText() );
            }
            else if ( callbacks[i] instanceof PasswordCallback )
            {
                ( (PasswordCallback) callbacks[i] ).setPassword( txtPassword.getPassword() );
            }
            else
            {
                throw new UnsupportedCallbackException( callbacks[i] );
            }
        }
    }
}
