/*
 * Opens a modal property dialog for a job, flow or subflow, and records whether the user closed it
 * with OK. Each constructor sets one target: a job info, a flow info, a job node or a flow node.
 * getTabs and getObjectName check these in a fixed order, and for a flow they also fall back to
 * the event's source. When the target yields no tabs, no dialog is shown. After OK, a node target
 * is refreshed only if m_refresh allows it.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Shows the property dialog of a flow, job or subflow, built from the tabs of its node (or, for
 * a table row without a node, from the tabs the nodes would give).
 */
public class PropertyAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(PropertyAction.class);

	private ScheduleManager m_schmgr;
	/**
	 * Each constructor sets just one of these three fields and leaves the other two null.
	 */
	private ServerJobInfo m_job;
	private ServerFlowInfo m_flow;
	private NodeInterface m_node;
	/* Whether the node is refreshed after the dialog was closed with OK */
	private boolean m_refresh = true;
	/**
	 * Reset at the start of every actionPerformed, so isDirty only describes the most recent
	 * opening.
	 */
	private boolean m_dirty = false;

	public PropertyAction(ServerJobInfo job, ScheduleManager plugin) {
		m_job = job;
		m_schmgr = plugin;
		setMenuItem();
	}

	public PropertyAction(ServerFlowInfo flow, ScheduleManager plugin) {
		m_flow = flow;
		m_schmgr = plugin;
		setMenuItem();
	}

	public PropertyAction(JobNode node, ScheduleManager plugin) {
		m_node = node;
		m_schmgr = plugin;
		setMenuItem();
	}

	/**
	 * Only this constructor can turn the refresh off; every other target keeps the default of
	 * true.
	 */
	public PropertyAction(FlowNode node, ScheduleManager plugin, boolean refresh) {
		m_node = node;
		m_schmgr = plugin;
		m_refresh = refresh;
		setMenuItem();
	}

	private void setMenuItem() {
		String nameText = m_bundle.getString("PropertyAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Properties));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("PropertyAction.ShortDescription.txt"));
	}

	/** True when the last dialog was closed with OK. */
	public boolean isDirty() {
		return m_dirty;
	}

	/** The tabs to show, and the name of what they describe. */
	private List<WAPropertyTab> getTabs(ActionEvent ae) {
		// A node target takes precedence; after that come the job info, then the flow info.
		if (m_node instanceof JobNode)
			return ((JobNode) m_node).getPropertyTabs();
		if (m_node instanceof FlowNode)
			return ((FlowNode) m_node).getPropertyTabs();
		if (m_job != null) {
			JobNode node = m_schmgr.getNodeFromInfo(m_job);
			// If the job has no node in the tree, its tabs are built statically from the job info,
			// with no node.
			return node != null ? node.getPropertyTabs() : JobNode.getPropertyTabs(m_schmgr, m_job, null);
		}
		ServerFlowInfo flow = m_flow;
		// An action built without a target can still act on a flow passed as the event source.
		if (flow == null && ae != null && ae.getSource() instanceof ServerFlowInfo)
			flow = (ServerFlowInfo) ae.getSource();
		if (flow != null) {
			FlowNode node = m_schmgr.getNodeFromInfo(flow);
			return node != null ? node.getPropertyTabs() : JobNode.getPropertyTabs(m_schmgr, flow, null);
		}
		// A null result makes actionPerformed return without showing a dialog.
		return null;
	}

	private String getObjectName(ActionEvent ae) {
		if (m_node != null)
			return m_node.getName();
		if (m_job != null)
			return m_job.getName();
		if (m_flow != null)
			return m_flow.getName();
		// The last fallback name is the event source's toString; with no event or no source, it is
		// "".
		return ae != null && ae.getSource() != null ? ae.getSource().toString() : "";
	}

	public void actionPerformed(ActionEvent ae) {
		m_dirty = false;
		List<WAPropertyTab> tabs = getTabs(ae);
		// When there are no tabs, m_dirty stays false.
		if (tabs == null || tabs.isEmpty())
			return;
		WAPropertyDialog dialog = new WAPropertyDialog(m_schmgr.getMainFrame());
		dialog.setTitle(m_bundle.messageString("PropertyAction.Title.fmt", getObjectName(ae)));
		dialog.setModal(true);
		dialog.setHelpProduct("scheduler");
		dialog.setHelpTopic("window_properties");
		// Tabs are added in list order, and each uses its own name as its tab title.
		for (Iterator<WAPropertyTab> i = tabs.iterator(); i.hasNext();) {
			WAPropertyTab tab = i.next();
			dialog.addTab(tab.getName(), tab);
		}
		dialog.show();
		if (dialog.getReturnValue() == WAStandardDialog.OK) {
			m_dirty = true;
			// Only node targets are refreshed. Info-only targets are left to callers, which can
			// check isDirty.
			if (m_refresh && m_node != null)
				m_node.refresh();
		}
	}
}
