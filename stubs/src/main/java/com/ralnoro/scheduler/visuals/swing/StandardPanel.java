// Stand-in for the vendor's scheduler UI kit: a dialog body that checks its input when the dialog's OK is pressed.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.SchedulerException;

import javax.swing.JPanel;

public class StandardPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public StandardPanel() { }

    /** Checks the input; false keeps the dialog open. */
    public boolean validateData() throws SchedulerException { return true; }

    /** Called when the dialog's OK is pressed and the input is valid. */
    public boolean onParentOK() throws SchedulerException { return true; }

    /** Called when the dialog is cancelled; false keeps it open. */
    public boolean onParentCancel() { return true; }
}
