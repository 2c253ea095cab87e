/*
 * Reconnects the parent grid server node under a new login. It closes the parent's current
 * connection through the bridge and opens a new one with createGridConnection(true). When that
 * yields a connection, it builds fresh GridData from the prefix and filter options, hands it to
 * the parent and refreshes this node's child table view. If the new connection is null, no data is
 * set and the view is left as it was.
 */
package com.ralnoro.console.plugins.GridManager.Action;

import com.ralnoro.console.plugins.GridManager.FilterOptions;
import com.ralnoro.console.plugins.GridManager.GridConnection;
import com.ralnoro.console.plugins.GridManager.GridData;
import com.ralnoro.console.plugins.GridManager.GridServerNode;
import com.ralnoro.console.plugins.GridManager.GridStringTool;
import com.ralnoro.grid.provider.impl.Bridge;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class CreateChangeLoginAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	GridServerNode parentNode = null;

	GridServerNode node = null;

	FilterOptions filterOption = null;

	String prefix = null;

	public CreateChangeLoginAction(String text, Icon icon, GridServerNode node,
			String prefix, FilterOptions filterOption) {
		super(text, icon);
		this.putValue(Action.NAME, text);
		this.putValue(Action.SMALL_ICON, icon);
		this.putValue(Action.SHORT_DESCRIPTION, GridStringTool
				.getString("GridManager.ChangeLoginDescription.txt"));
		this.node = node;
		// The parent is read once, when the action is built, so the node must already have a
		// GridServerNode parent at that point.
		parentNode = (GridServerNode) node.getParent();
		this.filterOption = filterOption;
		this.prefix = prefix;
	}

	public void actionPerformed(ActionEvent e) {
		GridData data;
		// The old connection is closed only if the parent holds one, using the parent's reference
		// and connection ids, before a new connection replaces it.
		if (parentNode.getGridConnection() != null) {
			Bridge.close(parentNode.getRefID(), parentNode.getConnectID());
			Workspace.getDefaultLogger().debug("Close the previous grid connection");
		}
		GridConnection connection = new GridConnection(parentNode);
		// Success is judged only by getConnection returning non-null afterwards; nothing here
		// checks the result of createGridConnection itself.
		connection.createGridConnection(true);
		if (connection.getConnection() != null) {
			data = new GridData(connection.getConnection(), parentNode,
					GridStringTool.removeSpaces(prefix), filterOption);
			parentNode.setGridData(data);
			node.refreshChildNodeTableColumnView();
		}
	}
}
