package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * ConnectSpawnedServerColumn implements the customer column interface.
 * All Connect Spawner server objects that resolve with ServerInfo.SPAWNED_SERVER
 * can be presented to the ConsoleTable via the implicit object retrieval
 * specified by the CustomTablusInterface.  If the plugin writer needs to access 
 * the other operations, each of the CustomTableColumnInterface implementations
 * can be cast back to their originating type.
 * 
 * Plugin writers create their implementation of the CustomTableColumnInterface
 * by saying that their Model objects implement this interface.  Plugin writers
 * will need to make the following changes to get the ConsoleTable to use the model:
 *     1. Ion XML: NodeController attribute
 *     2. Exposed classes: com.ralnoro.console.plugins.CustomTableColumnInterface
 *     3. Implement the Model class(es)
 *     4. Specify the class type as an attribute in the NodeController class 
 *        
 * This interface needs to be implemented if there is a child that represents the
 * children that presents itself as CONNECTSPAWNED for ServerInfo.situation().
 * This interface should implement and manipulate the columns that will
 * be shown in the ConsoleTable for all ElementInterface objects that have
 * been modeled as a ServerInfo.SPAWNED_SERVER.  
 */

public abstract class ConnectSpawnedServerColumn implements CustomTableColumnInterface
{
	/** Reference to the Node that owns this model: it can't be null */
	private NodeInterface 	  	   m_node = null;
	
	/** Reference to the Elements that will be used to generate the server object */
	private ElementInterface[]	   m_spawnedServerArray = new ElementInterface[0];
		
	/**
	 * Specify the IconColumnInterface implementation class in the NodeController
	 * class attribute for the IconType tag in the Ion XML file.
	 */
    public ConnectSpawnedServerColumn(NodeInterface node, ElementInterface[] clients)
	{
		// Remember your owning Node
		m_node = node;
		
    	// Record these spawned servers
    	m_spawnedServerArray = clients;
	}

	// *************************************
	// CustomTableColumnInterface operations
	// *************************************
	
	/**
	 * Get the localized display name for this column in the ConsoleTable
	 * @return the localized column name
	 */
	public abstract String getColumnName();
	
	/**
	 * Get the type of column data that should be managed
	 * @return an ConstValsInterface.XXXX column constant 
	 * (inherited from ConstValsInterface)
	 */
	public abstract int getColumnType();	
	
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
	public abstract int getIndex();
	
	/**
	 * Once a color column is created for the ColumnModel interface, the
	 * operations will be invoked.
	 * @param int row - the row # (from 0..N-1) for getting the value)
	 * @return a value or null if no value should be displayed
	 */
	public abstract Object getDisplayValue(int row);
	
	/**
	 * This interface will determine if a command element supports having it's
	 * state modified. For the column or column row, each interface will specify 
	 * the subject node interface and a bundle resource string key for the action 
	 * that is associated with a context menu for the command
	 * @param row[] is an collection of the current rows selected in the JTable
	 * @return a list of one or more ActionDescriptionInterface objects to be used
	 * in managing individual elements and groups of elements.
	 */
	public List getContextMenuActions(int row[]) 
	{
		//  Return an empty list
		List contextMenuActionsList = new Vector();
		// A new empty list is made on each call, so callers may add to it freely. Subclasses
		// override this method to supply their own actions.
		return contextMenuActionsList;
	}
	
	/**
	 * This interface will determine if a command element supports having it's
	 * state modified. For the column, each interface will specify the subject
	 * node interface and a bundle resource string key for the action that is
	 * associated with a button in the toolbar
	 * @param row is an collection of the current rows selected in the JTable
	 * @return a list of one or more ActionDescriptionInterface objects to be used
	 * in managing individual elements and groups of elements.
	 */
	public List getToolbarActions(int[] row) 
	{ 
		// The toolbar reuses the context menu actions. They are copied into a new list so the null
		// entries can be dropped without touching the list that getContextMenuActions returned.
		List toolBarActionsList = new Vector();
		toolBarActionsList.addAll(getContextMenuActions(row));
		// Null entries sit between groups of menu actions, and the toolbar keeps only the actions
		// themselves: [a, null, b] becomes [a, b].
		while (toolBarActionsList.contains(null))
		{
			// List.remove(Object) drops only the first null it finds, so the loop repeats until
			// contains(null) is false.
			toolBarActionsList.remove(null);
		}
		return toolBarActionsList;
	}
	
	/**
	 * Specify a header menu by column for the ColumnHeaderValue
	 * @return The localized alternate label to be used for the column action
	 */
	public List getHeaderContextMenuActions() { return null; }
	
	/**
	 * Specify the row header menu by row for the RowHeaderValue (this will modify
	 * values across the row from selected columns)
	 * @param row[] is an collection of the current rows selected in the JTable
	 * @return null or the array of action descriptions to be used for row operations
	 * in managing individual elements and groups of elements.
	 */
	public List getRowHeaderContextMenuActions(int[] row) { return null; }

	/**
	 * Get the ElementInterface that can be used to find the attributes of the
	 * item  managed in the ElementInterface array passed for this column
	 * @param row is index for the array
	 * @return the elementInterface object
	 */
	public ElementInterface getElementInterface(int row) { return m_spawnedServerArray[row]; }
	
	/**
	 * Get the Comparator interface to be used for this model type
	 * to control how the table is sorted. Null means to use the default
	 * behavior in the ComparatorFactory class.
	 * @return null 
	 */
	public Comparator getComparator() { return null; }
	
	/**
	 * Plugin writers can indicate that their column should be initially hidden
	 * by the ConsoleTable.  This is used for occasions where columns should
	 * only be available if the user (or plugin writer) wants to see them.
	 * @return
	 */
	public boolean isInitiallyHidden() { return false; }
		
	// *************************************
	//  Helper Implementation Classes
	// *************************************
	/**
	 * Get the node that owns this table model
	 * @return the node or null
	 */
	protected NodeInterface getNode()
	{
		// This is the node given to the constructor; nothing here checks it for null.
		return m_node;
	}
		
	/**
	 * Get the spawned servers managed by this model
	 * @return the array of ElementInterface objects
	 */
	public ElementInterface[] getSpawnedServers() 
	{
		// Returns the stored array itself, not a copy, so a change to one of its slots changes
		// what that row shows in every column sharing the array.
		return m_spawnedServerArray;
	}
	
	/**
	 * Allow this model to have the set of spawnedservers passed if and
	 * when they have changed 
	 * @param spawnedServerArray as an array of ElementInterface objects
	 */
	public void setSpawnedServers(ElementInterface spawnedServerArray[])
	{
		// Replaces the array by reference. Row numbers asked for afterwards index the new array,
		// so its length must cover every row the table shows. Nothing from the old array is kept.
		m_spawnedServerArray = spawnedServerArray;
	}
    
    /**
     * Implement this method in your extension class and this will be called
     * when the column is removed from the ConsoleTable lists.
     */
    public void dispose()
	{
	}
}
