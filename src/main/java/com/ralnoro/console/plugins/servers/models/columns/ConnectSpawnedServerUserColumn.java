package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ConnectSpawnedServerItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * ConnectSpawnedServerUserColumn implements a table column that will display
 * the user of each spawned server.
 */

public class ConnectSpawnedServerUserColumn extends ConnectSpawnedServerColumn
{	
	/** Reference to the bundle */
	private static WAdminResource m_bundle = new WAdminResource(ConnectSpawnedServerUserColumn.class);
	
	// *************************************
	//  Public Interface Operations
	// *************************************
	
	/**
	 * Specify the IconColumnInterface implementation class in the NodeController
	 * class attribute for the IconType tag in the Ion XML file.
	 */
	public ConnectSpawnedServerUserColumn(NodeInterface node, ElementInterface[] clients)
	{
		// Record these spawned servers
		super(node, clients);
	}

	// *************************************
	// CustomTableColumnInterface operations
	// *************************************
	
	/**
	 * Get the localized display name for this column in the ConsoleTable
	 * @return the localized column name
	 */
	public String getColumnName() { return m_bundle.getString("ConnectSpawnedServerUserColumn.ColumnName.txt"); }
	
	/**
	 * Get the type of column data that should be managed
	 * @return an ConstValsInterface.XXXX column constant 
	 * (inherited from ConstValsInterface)
	 */
	public int getColumnType() { return ElementInterface.STRING_COLUMN_TYPE; }	
	
	/**
	 * Get the default column width for this column.  If there is a width saved by the
	 * user his will override the default value
	 * @return the number of pixels to allocate to the column
	 */
	public int getDefaultWidth() { return 200; }
	
	/**
	 * This interface can specify fixed columns that will always be
	 * present in the final list.  The model is responsible for having
	 * the correct order used for ascending/descending sort order.  The
	 * ColumnModel will use an integer +/-  1 to indicate ascending and
	 * descending order respectively.  The model is responsible for 
	 * providing the column index #, as well as making sure it does not
	 * conflict with any other column index numbers.
	 * @return 
	 */
	public int getIndex() { return 1; }
	
	/**
	 * Once a color column is created for the ColumnModel interface, the
	 * operations will be invoked.
	 * @param int row - the row # (from 0..N-1) for getting the value)
	 * @return a value or null if no value should be displayed
	 */
	public Object getDisplayValue(int row)
	{
		// Return the user of the spawned server
		ConnectSpawnedServerItem spawnedserverItem = (ConnectSpawnedServerItem)getSpawnedServers()[row]; 
		
		// Every element must be a ConnectSpawnedServerItem, or the cast throws ClassCastException.
		// The row must lie in 0..length-1 of the current array. The value is getUser() of the
		// wrapped spawned server, shown at index 1 after the icon column at index 0.
		return spawnedserverItem.getSpawnedServer().getUser();
	}
}
