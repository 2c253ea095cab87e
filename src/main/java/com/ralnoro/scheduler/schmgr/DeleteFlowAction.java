package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Deletes a flow after asking: a scheduled flow is first removed from its scheduling server, then
 * from the metadata. The flow's node goes when the repository reports the deletion.
 */
public class DeleteFlowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeleteFlowAction.class);

	private ServerFlowInfo m_info;
	private ScheduleManager m_schmgr;
	private FlowNode m_node;

	public DeleteFlowAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_info = info;
		m_schmgr = plugin;
		m_node = node;

		String nameText = m_bundle.getString("DeleteFlowAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("DeleteFlowAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		String title = m_bundle.getString("DeleteFlowAction.Title.txt");
		int answer = MessageUtil.displayMessage(m_schmgr.getMainFrame(),
				m_bundle.messageString("DeleteFlowAction.Confirm.Msg.fmt", m_info.getName()), title,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		// The question's answer is 1 for Yes.
		if (answer != 1)
			return;

		int rc;
		if (m_info.isFlowSubmitted()) {
			rc = m_schmgr.deleteScheduledFlow(m_info);
			// The flow stayed on its server. Unless that must stop the deletion, the flow still
			// goes from the metadata, with a warning.
			if (rc == ScheduleManager.NOT_REMOVED_FROM_SCHEDULER) {
				if (m_schmgr.errorOnFlowDeletionFailure()) {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.messageString("DeleteFlowAction.NotRemovedFromScheduler.Error.fmt", m_info.getName()),
							title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
					return;
				}
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("DeleteFlowAction.NotRemovedFromScheduler.Warning.fmt", m_info.getName()),
						title, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
				rc = m_schmgr.deleteFlowFromMetadata(m_info) ? ScheduleManager.OKAY : ScheduleManager.NOT_REMOVED_FROM_METADATA;
			}
		} else {
			rc = m_schmgr.deleteUnscheduledFlow(m_info);
		}

		if (rc == ScheduleManager.NOT_REMOVED_FROM_METADATA) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.messageString("DeleteFlowAction.NotRemovedFromMetadata.fmt", m_info.getName()), title,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}
	}
}
