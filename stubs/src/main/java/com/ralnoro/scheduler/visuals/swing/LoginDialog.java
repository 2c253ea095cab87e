// Stand-in for the vendor's scheduler UI kit: asks for a user name and password.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    private final JTextField m_user = new JTextField(20);
    private final JPasswordField m_pw = new JPasswordField(20);

    public LoginDialog(Frame frame, String title)
    {
        super(frame, title, true);
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.add(new JLabel("User name:"));
        p.add(m_user);
        p.add(new JLabel("Password:"));
        p.add(m_pw);
        setMainPanel(p);
    }

    public void setUserName(String s) { m_user.setText(s); }
    public String getUserName() { return m_user.getText(); }
    public void setPassword(String s) { m_pw.setText(s); }
    public String getPassword() { return new String(m_pw.getPassword()); }
}
