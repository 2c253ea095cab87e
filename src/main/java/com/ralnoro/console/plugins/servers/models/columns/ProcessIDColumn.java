package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ProcessItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * This CustomTableColumn object handles the content for the process ID column.
 * It extends the ProcessColumn object, which is a CustomTableColumn that is able
 * to act on a list of ProcessItem objects.
 */

public class ProcessIDColumn extends ProcessColumn
{
	 /**
	  * Used only for the header text.
	  */
	 private static WAdminResource m_bundle = new WAdminResource(ProcessIDColumn.class);
    /**
     * Creates a new ProcessIDColumn object.
     * @param node The node
     * @param processes The processes that the column and its methods operate on
     */
    public ProcessIDColumn(NodeInterface node, ElementInterface[] processes)
    {
        super(node, processes);
    }

    //=========================================================
    // ******************************************************
    // Methods from CustomTableColumnInterface
    // ******************************************************
    //=========================================================

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int)
     */
    public Object getDisplayValue(int row)
    {
        // Returns the ID as ProcessItem reports it. Every row must hold a ProcessItem, or the cast
        // fails.
        return ((ProcessItem)getProcesses()[row]).getID();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_bundle.getString("ProcessIDColumn.ColumnName.txt");
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
     */
    public int getColumnType()
    {
        return ElementInterface.STRING_COLUMN_TYPE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
     */
    public int getIndex()
    {
        // Process columns run icon 0, ID 1, owner 2, port 3 from left to right.
        return 1;
    }
    
    public int getDefaultWidth()
    {
    	// 100, half the 200 default from ProcessColumn.
    	return 100;
    }
}
