// Stand-in for the vendor's logon panel: asks for a user name and a password.
package com.ralnoro.workspace.visuals;

import com.ralnoro.workspace.WAPanel;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LogonView extends WAPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField m_user = new JTextField(20);
    private final JPasswordField m_password = new JPasswordField(20);

    public LogonView()
    {
        super();
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel("User name:"));
        add(m_user);
        add(new JLabel("Password:"));
        add(m_password);
    }

    /** Clears what was typed, as cancelling the panel does. */
    public void onParentCancel()
    {
        m_user.setText("");
        m_password.setText("");
    }

    public void setUserName(String user) { m_user.setText(user); }
    public String getUserName() { return m_user.getText(); }
    public void setPassword(String password) { m_password.setText(password); }
    public String getPassword() { return new String(m_password.getPassword()); }
}
