/*
 * Shows a table of servers for a node and forwards server additions and removals to its column
 * models. The constructor keeps the same column array it hands to the base view, refresh swaps in
 * a new array, and addServer and removeServer loop over whichever array is current.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;

import javax.swing.JTable;

public class ServersPanel extends GenericCustomTableView 
{
	private static final String SETTINGS_PREFIX = "ServerMgr.ServersPanel";
	private CustomTableColumnInterface[] m_columnModelsArray = null;

	public ServersPanel(NodeInterface node, CustomTableColumnInterface[] columnModels, int rowCount)
	{
		super(node, columnModels, rowCount, SETTINGS_PREFIX);
		// This copy is what addServer and removeServer use; the base view keeps its own reference.
		m_columnModelsArray = columnModels;
		/*
		 * Disable auto-resizing until the user saves a setting
		 */ 
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public CustomTableInterface getTable()
	{
		return (CustomTableInterface)this.getComponent();
	}
		
	/**
	 * Replaces the column models used by this panel.
	 */
	public void refresh(CustomTableColumnInterface[] columnModels)
	{
		// Only the array used by addServer and removeServer changes; nothing here redraws the
		// table.
		m_columnModelsArray = columnModels;
	}
	
	public void addServer(ElementInterface item)
	{
		// Every column model must be a ServerColumn, because the cast below fails for any other
		// type.
		for (int colIndex = 0; colIndex < m_columnModelsArray.length;colIndex++) {
			CustomTableColumnInterface col = m_columnModelsArray[colIndex];
			((ServerColumn)col).addServer(item);
		}
	}
	public void removeServer(ElementInterface item)
	{
		for (int colIndex = 0; colIndex < m_columnModelsArray.length;colIndex++) {
			CustomTableColumnInterface col = m_columnModelsArray[colIndex];
			((ServerColumn)col).removeServer(item);
		}
	}
}
