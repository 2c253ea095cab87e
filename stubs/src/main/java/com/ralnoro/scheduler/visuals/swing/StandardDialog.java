// Stand-in for the vendor's scheduler UI kit: a modal dialog with a main panel and OK, Cancel and Help buttons.
// Return value 1 = OK, 2 = Cancel. Tests answer it through testHook instead of showing it.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StandardDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /** When set, makeVisible hands the dialog to this instead of showing it (the hook presses OK or Cancel). */
    public static Consumer<StandardDialog> testHook;

    protected int m_eReturnValue = 2;
    protected JComponent m_mainPanel;
    private String m_helpProduct, m_helpTopic;
    protected final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public StandardDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        getContentPane().setLayout(new BorderLayout());
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel"), help = new JButton("Help");
        ok.addActionListener(e -> pressOK());
        cancel.addActionListener(e -> pressCancel());
        help.addActionListener(e -> JOptionPane.showMessageDialog(this, "Help: " + m_helpProduct + " / " + m_helpTopic));
        m_buttons.add(ok);
        m_buttons.add(cancel);
        m_buttons.add(help);
        getContentPane().add(m_buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }

    public void setMainPanel(JComponent panel)
    {
        if (m_mainPanel != null)
            getContentPane().remove(m_mainPanel);
        m_mainPanel = panel;
        if (panel != null)
            getContentPane().add(panel, BorderLayout.CENTER);
    }

    public JComponent getMainPanel() { return m_mainPanel; }
    public void setHelpProduct(String s) { m_helpProduct = s; }
    public void setHelpTopic(String s) { m_helpTopic = s; }
    public int getReturnValue() { return m_eReturnValue; }

    public void makeVisible()
    {
        if (testHook != null)
        {
            testHook.accept(this);
            return;
        }
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Checks the main panel's input. */
    public boolean validateData() throws SchedulerException
    {
        return !(m_mainPanel instanceof StandardPanel) || ((StandardPanel) m_mainPanel).validateData();
    }

    /** Runs when OK is pressed; true closes the dialog. */
    protected boolean onOK() throws SchedulerException
    {
        return validateData() && (!(m_mainPanel instanceof StandardPanel) || ((StandardPanel) m_mainPanel).onParentOK());
    }

    protected boolean onCancel()
    {
        return !(m_mainPanel instanceof StandardPanel) || ((StandardPanel) m_mainPanel).onParentCancel();
    }

    /** What the OK button does. */
    public void pressOK()
    {
        try
        {
            if (onOK())
            {
                m_eReturnValue = 1;
                dispose();
            }
        }
        catch (SchedulerException e)
        {
            MessageUtil.displayMessage(getOwner() instanceof Frame ? (Frame) getOwner() : null, e.getLocalizedMessage(), getTitle(),
                                       JOptionPane.ERROR_MESSAGE);
        }
    }

    /** What the Cancel button does. */
    public void pressCancel()
    {
        if (!onCancel())
            return;
        m_eReturnValue = 2;
        dispose();
    }
}
