/*
 * Builds a menu action that works on one job or on an array of selected objects, passing the whole
 * array to SetJobDialog when invoked. Only when the dialog returns 1 does it re-evaluate the
 * errors of each element that is a ServerJobInfo, then refresh the job node if one was given.
 * Errors from the dialog or from re-evaluation are shown in an error message box instead of being
 * thrown.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.SetJobDialog;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Opens the dialog that points the selected (broken) flow jobs at deployed jobs, then re-checks
 * the errors of the jobs it changed. The mirror of {@link SetBatchServerAction}.
 */
public class SetJobAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetJobAction.class);

	// The values that are being modified
	private Object[] m_elementList;

	/* Plug-in reference */
	private ScheduleManager m_schmgr;

	/* The job's node, refreshed after a change */
	private JobNode m_node;

	public SetJobAction(ServerJobInfo job, ScheduleManager plugin, JobNode node) {
		// The single job is wrapped in a one-element array so that actionPerformed handles both
		// constructors the same way.
		m_elementList = new Object[] { job };
		m_schmgr = plugin;
		m_node = node;

		setMenuItem();
	}

	/**
	 * This constructor sets no node, so m_node stays null and no node is refreshed after a change.
	 */
	public SetJobAction(Object[] joblist, ScheduleManager plugin) {
		m_elementList = joblist;
		m_schmgr = plugin;

		setMenuItem();
	}

	private void setMenuItem() {
		String nameText = m_bundle.getString("SetJobAction.Name.txt");

		// The same bundle text yields both the displayed label and the mnemonic key.
		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Job));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("SetJobAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			SetJobDialog dialog = new SetJobDialog(m_schmgr, m_elementList);
			dialog.makeVisible();
			if (dialog.getReturnValue() == 1) {
				for (int i = 0; i < m_elementList.length; i++) {
					// Entries that are not ServerJobInfo still go to the dialog but are skipped
					// here.
					if (m_elementList[i] instanceof ServerJobInfo) {
						((ServerJobInfo) m_elementList[i]).reevaluateErrors();
					}
				}
				if (m_node != null)
					m_node.refreshNode();
			}
		} catch (RuntimeException ex) {
			// Runtime failures are shown with toString, which includes the exception class; other
			// exceptions show only their localized message.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.toString(),
					m_bundle.getString("SetJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (Exception e) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(),
					m_bundle.getString("SetJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
	}
}
