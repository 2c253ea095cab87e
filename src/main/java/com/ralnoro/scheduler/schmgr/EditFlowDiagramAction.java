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
 * Shows the flow as a diagram: the flow node's custom view becomes a {@link FlowPFDScrollView}.
 */
public class EditFlowDiagramAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(EditFlowDiagramAction.class);

	private ServerFlowInfo m_info;
	private ScheduleManager m_schmgr;
	private FlowNode m_node;

	public EditFlowDiagramAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_info = info;
		m_schmgr = plugin;
		m_node = node;

		String nameText = m_bundle.getString("EditFlowDiagramAction.Name.txt");

		putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.NODE_Flow));
		putValue(AbstractAction.SHORT_DESCRIPTION, m_bundle.getString("EditFlowDiagramAction.ShortDescription.txt"));
	}

	/**
	 * The diagram edits the flow read again for it, not the node's: only its Save writes the flow,
	 * so Save and Close > No leaves the flow, its tree, table and next diagram as they were.
	 */
	public void actionPerformed(ActionEvent ae) {
		ServerFlowInfo flow = new ServerFlowInfo(m_info.getInfo(), m_schmgr.getServerUtilities(), m_schmgr);
		try {
			flow.refresh();
		} catch (Exception e) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(), (String) getValue(NAME),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		m_node.setCustomView(new FlowPFDScrollView(flow, m_schmgr, m_node));
	}
}
