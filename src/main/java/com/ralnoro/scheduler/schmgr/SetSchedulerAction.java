/*
 * Builds an action for one flow that lets the user pick the flow's scheduling server from a combo
 * box, then stores the choice. A flow that is already submitted only gets a warning, and an empty
 * or missing server list only gets an error, so neither one opens the dialog. setScheduler can
 * also be called directly: it checks the server, sets it on the flow info, resets the flow's PFD
 * and commits to the repository, and refreshes the node's icons only when all of this succeeds.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Sets the scheduling server of a flow. A scheduled flow must be unscheduled first, because its
 * old server would keep running it.
 */
public class SetSchedulerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetSchedulerAction.class);

	private ServerFlowInfo m_info;
	private ScheduleManager m_schmgr;
	private FlowNode m_node;

	public SetSchedulerAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_info = info;
		m_schmgr = plugin;
		m_node = node;

		String nameText = m_bundle.getString("SetSchedulerAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_SetBatchServer));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("SetSchedulerAction.ShortDescription.txt"));
	}

	public void actionPerformed(ActionEvent ae) {
		String title = m_bundle.getString("SetSchedulerAction.Title.txt");
		// This check runs before any server lookup, so a scheduled flow never reaches the
		// selection dialog.
		if (m_info.isFlowSubmitted()) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					m_bundle.messageString("SetSchedulerAction.Scheduled.Msg.fmt", m_info.getName()), title,
					JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		List<SchedulerServerInfo> servers = m_schmgr.getSchedulerServers(100);
		// Both a null list and an empty list end the action with an error, so the combo box always
		// has at least one entry.
		if (servers == null || servers.isEmpty()) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("SetSchedulerAction.NoServers.txt"), title,
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		SchedulerServerInfo current = m_info.getInfo().getScheduler();
		// The first server is preselected unless one matches the flow's current server by name; if
		// several match, the last one wins. Example: servers [A, B] with current server B gives B;
		// no current server gives A.
		Object initial = servers.get(0);
		for (SchedulerServerInfo s : servers)
			if (current != null && s.getName().equals(current.getName()))
				initial = s;
		// The combo box holds the server objects themselves, so the selected item can be cast back
		// to SchedulerServerInfo below.
		JComboBox<Object> combo = new JComboBox<Object>(servers.toArray());
		combo.setSelectedItem(initial);
		JPanel panel = new JPanel();
		panel.add(new JLabel(m_bundle.getString("SetSchedulerAction.Prompt.txt")));
		panel.add(combo);
		StandardDialog dialog = new StandardDialog(m_schmgr.getMainFrame(), title, true);
		dialog.setMainPanel(panel);
		dialog.setHelpProduct("scheduler");
		dialog.setHelpTopic("window_set_scheduler");
		dialog.makeVisible();
		// Any return value other than 1 leaves the flow unchanged.
		if (dialog.getReturnValue() == 1)
			setScheduler((SchedulerServerInfo) combo.getSelectedItem());
	}

	/**
	 * Gives the flow this scheduling server and writes it to the repository. Returns false when
	 * the server is not a registered one or the write fails.
	 */
	public boolean setScheduler(SchedulerServerInfo chosen) {
		String title = m_bundle.getString("SetSchedulerAction.Title.txt");
		try {
			// The check comes before any change, so an invalid server leaves the flow info as it
			// was.
			if (!m_schmgr.isValidScheduler(chosen)) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("SetSchedulerAction.Invalid.Msg.fmt", chosen.getName()), title,
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;
			}
			// The change is made on the in-memory info first and then written by
			// commitChangesToOMR. If the commit returns false, the method returns false without
			// refreshing the icons.
			m_info.getInfo().setScheduler(chosen);
			m_info.resetPFD();
			if (!m_info.commitChangesToOMR())
				return false;
		} catch (SchedulerException ex) {
			// A SchedulerException from any of these steps is shown with its localized message and
			// reported as false.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return false;
		}
		// Icons are refreshed only after a successful commit, and only when the action was built
		// with a node.
		if (m_node != null)
			m_node.refreshIcons();
		return true;
	}
}
