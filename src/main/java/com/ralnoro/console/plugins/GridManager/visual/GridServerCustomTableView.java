/*
 * Adapts the generic custom table view for grid server data: its table keeps fixed column widths
 * instead of auto-resizing, and refresh only swaps the stored column models.
 */
package com.ralnoro.console.plugins.GridManager.visual;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;

public class GridServerCustomTableView extends GenericCustomTableView {

	public GridServerCustomTableView(NodeInterface node, CustomTableColumnInterface[] columnModels, int rowCount, String settingsPrefix) {
		super(node, columnModels, rowCount, settingsPrefix);
		m_columnModels = columnModels;
		this.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
	}

	public CustomTableInterface getTable()
	{
		// Throws ClassCastException if the inherited component is not a CustomTableInterface.
		return (CustomTableInterface)this.getComponent();
	}

	public void refresh(CustomTableColumnInterface[] columnModels) {
		m_columnModels = columnModels;
	}


	public void dispose() {
		// do nothing here
	}
}
