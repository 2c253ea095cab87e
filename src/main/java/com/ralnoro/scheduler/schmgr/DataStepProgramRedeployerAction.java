/*
 * Redeploys DATA step jobs, either one job given with its tree node or an array of selected
 * elements. When run, it keeps only the ServerJobInfo entries that report themselves redeployable
 * and shows an information message if none remain. Otherwise it passes them to the schedule
 * manager's redeploy with the code generator shared with DataStepProgramDeployerAction, which
 * reads each program's source text. Scheduler and remote errors are shown in an error dialog under
 * the action's title.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Redeploys one job, or the deployed jobs among a selection: their programs are written again from
 * their sources. It may be run with a null event.
 */
public class DataStepProgramRedeployerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DataStepProgramRedeployerAction.class);

	/**
	 * Holds the single job wrapped in a one-element array, or the caller's array as given; entries
	 * may be of any type, and only redeployable ServerJobInfo ones are used.
	 */
	private Object[] m_elementList;
	private ScheduleManager m_schmgr;
	/**
	 * Set only by the single-job constructor; the list constructor leaves it null, so a list
	 * redeploy refreshes no node.
	 */
	private JobNode m_node;

	public DataStepProgramRedeployerAction(ServerJobInfo job, ScheduleManager plugin, JobNode node) {
		m_elementList = new Object[] { job };
		m_schmgr = plugin;
		m_node = node;
		setMenuItem();
	}

	public DataStepProgramRedeployerAction(Object[] jobs, ScheduleManager plugin) {
		m_elementList = jobs;
		m_schmgr = plugin;
		setMenuItem();
	}

	/**
	 * The name and mnemonic both come from one bundle string, which Util splits into the label and
	 * its mnemonic key.
	 */
	private void setMenuItem() {
		String nameText = m_bundle.getString("DataStepProgramRedeployerAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Job));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("DataStepProgramRedeployerAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		String title = m_bundle.getString("DataStepProgramRedeployerAction.Title.txt");
		// Only jobs whose batch server runs a source file can be redeployed.
		List<Object> jobs = new ArrayList<Object>();
		for (int i = 0; i < m_elementList.length; i++)
			if (m_elementList[i] instanceof ServerJobInfo && ((ServerJobInfo) m_elementList[i]).isRedeployable())
				jobs.add(((ServerJobInfo) m_elementList[i]).getJobInfo());
		if (jobs.isEmpty()) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("DataStepProgramRedeployerAction.NoJobs.txt"),
					title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		try {
			int rc;
			// A one-element array reaching here holds a redeployable ServerJobInfo, because jobs
			// is not empty, so both casts hold and the single-job redeploy gets the server info
			// and its JobInfo.
			if (m_elementList.length == 1)
				rc = m_schmgr.redeploy((ServerJobInfo) m_elementList[0], ((ServerJobInfo) m_elementList[0]).getJobInfo(),
						DataStepProgramDeployerAction.codeGenerator(m_schmgr));
			else
				rc = m_schmgr.redeploy(jobs, DataStepProgramDeployerAction.codeGenerator(m_schmgr));
			// Only a return value of 1 refreshes the node; any other value leaves the tree as it
			// is.
			if (rc == 1 && m_node != null)
				m_node.refreshNode();
		} catch (SchedulerException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
	}
}
