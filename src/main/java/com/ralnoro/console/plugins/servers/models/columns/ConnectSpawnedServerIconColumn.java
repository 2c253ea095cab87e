package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * ConnectSpawnedServerIconColumn implements the icon column for the spawned
 * server elements shown in the ConsoleTable.
 */
public class ConnectSpawnedServerIconColumn extends ConnectSpawnedServerColumn
{
	// *************************************
	//  Public Interface Operations
	// *************************************
	 
	/**
	 * Specify the IconColumnInterface implementation class in the NodeController
	 * class attribute for the IconType tag in the Ion XML file.
	 */
	public ConnectSpawnedServerIconColumn(NodeInterface node, ElementInterface clients[])
	{
		// Call super class constructor
		super(node, clients);
	}

	// *************************************
	// CustomTableColumnInterface operations
	// *************************************
	
	/**
	 * Get the localized display name for this column in the ConsoleTable
	 * @return the localized column name
	 */
	public String getColumnName() { return " "; }
	
	/**
	 * Get the type of column data that should be managed
	 * @return an ConstValsInterface.XXXX column constant 
	 * (inherited from ConstValsInterface)
	 */
	public int getColumnType() { return ElementInterface.ICON_COLUMN_TYPE; }	
	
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
	public int getIndex() { return 0; }
	
	/**
	 * Once a color column is created for the ColumnModel interface, the
	 * operations will be invoked.  For a ColorColumnInterface, an Icon is
	 * the return value for this type
	 * @param int row - the row # (from 0..N-1) for getting the value)
	 * @return a value or null if no value should be displayed
	 */
	public Object getDisplayValue(int row)
	{
		// Return the 16 pixel icon of the element
		return getSpawnedServers()[row].getIcon(16);
	}
	
	/**
	 * Since an IconColumnInterface is to be implemented as a graphic of a certain
	 * size, you must provide the default size for all horizontal spacing.  The
	 * CustomTableColumn will make a note of this value and use it to determine
	 * the column width to set for the table column.
	 * @return the number of pixels to allocate to the column
	 */
	public int getDefaultWidth() { return 16; }
}
