/*
 * Opens the job management dialog for the schedule manager under a wait cursor, shows any runtime
 * failure as a warning on the cached main frame, and then puts the default cursor back.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.ManageJobDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action is used to create/delete jobs in Scheduler
 */
public class ManageJobsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ManageJobsAction.class);

	private ScheduleManager m_schmgr;
	private Frame m_frame;

	public ManageJobsAction(ScheduleManager schmgr) {
		super();
		// The main frame is read once here and kept for the cursor changes and message dialogs.
		m_frame = schmgr.getMainFrame();
		m_schmgr = schmgr;

		String nameText = m_bundle.getString("ManageJobsAction.Name.txt"); 

		putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));

		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ManageJob));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("ManageJobsAction.Description.txt")); 

	}

	/**
	 * Clears both references, so the action must not be performed after this call.
	 */
	public void dispose() {
		m_schmgr = null;
		m_frame = null;
	}
	
	/**
	 * Opens the manage jobs dialog.
	 */
	public void actionPerformed(ActionEvent event) {

		// The wait cursor shows while the dialog is built and shown.
		m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			ManageJobDialog dialog = new ManageJobDialog(m_schmgr);
			dialog.makeVisible();

		} catch (RuntimeException ex) {
			String message = ex.getLocalizedMessage();
			// A null message becomes an empty string so the formatted warning still receives an
			// argument.
			if (message == null)
				message = ""; 
			MessageUtil.displayMessage(m_frame, m_bundle.messageString("ManageJobsAction.ErrorMsg.UnableToExecute.fmt", message), //$NON-NLS-1$
					m_bundle.getString("ManageJobsAction.ErrorMsg.Title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION); //$NON-NLS-1$
		}
		// Reached after a normal close or a caught RuntimeException, since both paths leave the
		// try.
		m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
