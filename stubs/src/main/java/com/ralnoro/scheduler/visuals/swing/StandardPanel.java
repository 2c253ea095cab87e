// Stand-in for the vendor's scheduler UI kit: a dialog body that checks its input when the dialog's OK is pressed.
package com.ralnoro.scheduler.visuals.swing;


import javax.swing.JPanel;

public class StandardPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public StandardPanel() { }

    /** Checks the input; false keeps the dialog open. */
    public boolean validateData() { return true; }

    /** Tells the user what is wrong with the input; returns false. */
    protected boolean refuse(String message)
    {
        MessageUtil.displayMessage(null, message, "", javax.swing.JOptionPane.ERROR_MESSAGE, javax.swing.JOptionPane.DEFAULT_OPTION);
        return false;
    }

    /** Called when the dialog's OK is pressed and the input is valid. */
    public boolean onParentOK() { return true; }

    /** Called when the dialog is cancelled; false keeps it open. */
    public boolean onParentCancel() { return true; }
}
