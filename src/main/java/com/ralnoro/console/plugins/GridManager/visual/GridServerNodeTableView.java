/*
 * Wraps a grid server node's table view in a border-layout panel so it can be shown as a console
 * view; it offers no context menu or toolbar actions and ignores plugin change events.
 */
package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

public class GridServerNodeTableView implements CustomViewInterface {
	private javax.swing.JPanel m_view = new JPanel(new BorderLayout());
	private GridServerNode m_node;
	protected GridServerCustomTableView m_serverNodeTableView = null;
	
	public GridServerNodeTableView(NodeInterface node, GridServerCustomTableView tableView) {
		// The cast throws ClassCastException for any node that is not a GridServerNode.
		m_node = (GridServerNode)node;
		m_serverNodeTableView = tableView;
	}

	public Component getComponent() {
		// Adding the same component again to this panel's CENTER slot replaces the earlier entry,
		// so repeated calls leave one copy.
		m_view.add(m_serverNodeTableView.getComponent(), BorderLayout.CENTER);
		return m_view;
	}

	public List getContextMenuActions() {
		return null;
	}

	public NodeInterface getNode() {
		return m_node;
	}

	public List getToolBarActions() {
		return null;
	}

	public void pluginChange(PluginChangeEvent evt) {
	}

}
