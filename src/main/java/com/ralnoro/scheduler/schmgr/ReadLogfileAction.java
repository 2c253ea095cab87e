/*
 * Shows the log file of each job in the selection passed to the constructor. Each log is read
 * through a workspace connection to that job's batch server and opened in its own scrollable
 * viewer. Every element is handled on its own: non-jobs are skipped, jobs without a readable log
 * get an information message, and a failure for one job does not stop the rest. The workspace
 * opened for a job is closed before the next job is handled.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Shows the log files of the selected jobs, read through a workspace server of each job's batch
 * server.
 */
public class ReadLogfileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ReadLogfileAction.class);

	private Object[] m_elementList;
	private ScheduleManager m_schmgr;

	public ReadLogfileAction(Object[] selection, ScheduleManager plugin) {
		m_elementList = selection;
		m_schmgr = plugin;

		String nameText = m_bundle.getString("ReadLogfileAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Job));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("ReadLogfileAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		String title = m_bundle.getString("ReadLogfileAction.Title.txt");
		for (int i = 0; i < m_elementList.length; i++) {
			// Selections can mix kinds of items; only ServerJobInfo elements are considered.
			if (!(m_elementList[i] instanceof ServerJobInfo))
				continue;
			ServerJobInfo job = (ServerJobInfo) m_elementList[i];
			// A missing log, missing job info or a subflow each produce the same "no log" notice,
			// and no connection is opened.
			if (!job.isLogFileAvailable() || job.getJobInfo() == null || job.getJobInfo().isSubflow()) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("ReadLogfileAction.NoLog.fmt", job.getName()), title,
						JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				continue;
			}
			IWorkspace workspace = null;
			try {
				workspace = m_schmgr.checkConnectionToWorkspaceServer(job.getJobInfo().getBatchServer());
				// With no workspace, the job is skipped without a further message here; the
				// finally block has nothing to close.
				if (workspace == null)
					continue;
				String text = m_schmgr.readJCL(workspace, job.getLogFile());
				// A null text from readJCL is reported with the same message as an exception.
				if (text == null)
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.messageString("ReadLogfileAction.CannotRead.fmt", job.getLogFile()), title,
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				else
					MessageUtil.displayScrollableMessage(m_schmgr.getMainFrame(), text,
							m_bundle.messageString("ReadLogfileAction.Viewer.Title.fmt", job.getLogFile()),
							JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
			} catch (Exception ex) {
				// Any failure while connecting or reading is reduced to the "cannot read" message
				// for that log file.
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("ReadLogfileAction.CannotRead.fmt", job.getLogFile()), title,
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			} finally {
				try {
					// Errors while closing are only printed, so the user sees nothing and the loop
					// goes on with the next job.
					if (workspace != null)
						workspace.Close();
				} catch (GenericError ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
