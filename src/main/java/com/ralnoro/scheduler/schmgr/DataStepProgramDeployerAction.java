package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DeployedJobCodeGenerationInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Deploys a SAS DATA step program as a job: the deploy dialog of the plug-in writes the program
 * into a deployment directory and registers the job.
 */
public class DataStepProgramDeployerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DataStepProgramDeployerAction.class);

	private ScheduleManager m_schmgr;

	public DataStepProgramDeployerAction(ScheduleManager plugin) {
		m_schmgr = plugin;

		String nameText = m_bundle.getString("DataStepProgramDeployerAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Job));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("DataStepProgramDeployerAction.ShortDescription.txt"));
	}

	/**
	 * The program text a DATA step job deploys: the source program as it is, read from the local
	 * file or from the server's copy.
	 */
	static DeployedJobCodeGenerationInterface codeGenerator(final ScheduleManager schmgr) {
		return new DeployedJobCodeGenerationInterface() {
			public String generateCode(JobInfo job, String sourcePath) throws SchedulerException {
				String text = schmgr.getServerUtilities().readJCL(null, sourcePath);
				if (text == null)
					throw new SchedulerException(m_bundle.messageString("DataStepProgramDeployerAction.CannotRead.fmt", sourcePath));
				return text;
			}
		};
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			m_schmgr.deploy(codeGenerator(m_schmgr));
		} catch (SchedulerException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					m_bundle.getString("DataStepProgramDeployerAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					m_bundle.getString("DataStepProgramDeployerAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
	}
}
