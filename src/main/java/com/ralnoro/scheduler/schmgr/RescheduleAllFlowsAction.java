/*
 * Reschedules all flows in one batch through FlowSubmitter and then shows the outcome, with the
 * label, mnemonic, icon and tooltip set once in the constructor from the resource bundle. If the
 * batch fails with a SchedulerException or RemoteException, an error dialog is shown over the
 * plug-in's main frame instead of the results.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RescheduleAllFlowsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowAction.class);
	/* Plug-in reference */
	private ScheduleManager m_schmgr;

	public RescheduleAllFlowsAction(ScheduleManager plugin) {
		m_schmgr = plugin;

		String nameText = m_bundle.getString("RescheduleAllFlowsAction.Name.txt");

		// The bundle text carries the mnemonic inside it, so Util splits it into the shown label
		// here and the key on the next line.
		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_RescheduleAllFlows));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("RescheduleAllFlowsAction.ShortDescription.txt"));
	}

	/**
	 * actionPerformed dereferences m_schmgr, so call this only once the action can no longer fire.
	 */
	public void dispose() {
		m_schmgr = null;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		try {

			// batchReschedule runs first and its result goes straight to the display call, so if
			// it throws, no results are shown.
			FlowSubmitter.displayScheduleAllFlowsResults(m_schmgr,
					FlowSubmitter.batchReschedule(m_schmgr));

		} catch (SchedulerException ex) {
			// Both exception types produce the same dialog, using the exception's localized
			// message.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("RescheduleAllFlowsAction.Exception.txt"),
					JOptionPane.ERROR_MESSAGE);
		} catch (RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("RescheduleAllFlowsAction.Exception.txt"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
