/*
 * Opens the New Flow dialog under a wait cursor, and reports a failure while the dialog is being
 * built as an error message owned by the main frame. The cursor is set back to the default as soon
 * as the dialog exists, and again in the finally block, so it is restored on every path.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.NewFlowDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Opens the New Flow dialog. The dialog creates the flow, and the repository event it causes
 * adds the flow's node under the root node.
 */
public class NewFlowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowAction.class);

	/* Plug-in reference */
	private ScheduleManager m_schmgr;

	public NewFlowAction(ScheduleManager plugin, UserContextInterface userContext) {
		m_schmgr = plugin;

		String nameText = m_bundle.getString("NewFlowAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Flow));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("NewFlowAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		// The wait cursor covers only the dialog's construction, which is the step that can throw
		// RemoteException.
		m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			NewFlowDialog dialog = new NewFlowDialog(m_schmgr);
			// Restored before makeVisible so the user works in the dialog with the normal cursor
			// rather than the wait cursor.
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			dialog.makeVisible();
		} catch (RuntimeException ex) {
			// Runtime failures are shown with toString, which includes the exception class; remote
			// failures show only their localized message.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.toString(),
					m_bundle.getString("NewFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					m_bundle.getString("NewFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} finally {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
