/*
 * Builds an action for one flow that, when invoked, walks its element list and asks each submitted
 * flow's scheduling server to remove it. Flows that are not submitted are skipped without any
 * message. Each flow that is processed gets its own success or error message, and a
 * SchedulerException is reported the same way as a refused removal. After each processed flow, the
 * node's icons are refreshed and the flow and this action are passed to
 * FlowNode.SetUnScheduleAction.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Removes one or several flows from their scheduling server. The mirror of
 * {@link ScheduleFlowAction}: each failure is reported per flow and the loop goes on.
 */
public class UnScheduleFlowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(UnScheduleFlowAction.class);

	// The values that are being modified
	private Object[] m_elementList;

	/* Plug-in reference */
	private ScheduleManager m_schmgr;

	/* Alternate data node */
	private FlowNode m_node;

	public UnScheduleFlowAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		// The single flow is wrapped in an array so that the loop in actionPerformed works the
		// same for any list.
		m_elementList = new Object[] { info };
		m_schmgr = plugin;
		m_node = node;

		String nameText = m_bundle.getString("UnScheduleFlowAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ScheduleFlow));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("UnScheduleFlowAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		for (int index = 0; index < m_elementList.length; index++) {
			ServerFlowInfo info = (ServerFlowInfo) m_elementList[index];
			try {
				// A flow that is not on its server (any more) has nothing to remove.
				if (!info.isFlowSubmitted())
					continue;
				// The server object comes from the flow's current scheduler before any connection
				// is made.
				Scheduler sch = m_schmgr.getServerUtilities().getSchedulingServer(info.getInfo().getScheduler());
				// The && means removeFlow runs only after a successful connect. A false from
				// either call gives the same CannotUnschedule message as a SchedulerException.
				if (m_schmgr.connectToSchedulingServer(info) && sch.removeFlow(info.getInfo())) {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.messageString("UnScheduleFlowAction.Done.Msg.fmt", info.getName(),
									info.getInfo().getScheduler().getName()),
							m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				} else {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.messageString("UnScheduleFlowAction.CannotUnschedule.Msg.fmt", info.getName()),
							m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				}
			} catch (SchedulerException ex) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("UnScheduleFlowAction.CannotUnschedule.Msg.fmt", info.getName()),
						m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
			// This runs after success, refusal or a SchedulerException, but a flow skipped by the
			// continue above never reaches it. For example, with two flows of which only the
			// second is submitted, the icons are refreshed once.
			if (m_node != null) {
				m_node.refreshIcons();
				FlowNode.SetUnScheduleAction(info, this);
			}
		}
	}
}
