package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ProcessItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * This CustomTableColumn object handles the content for the process owner column.
 * It extends the ProcessColumn object, which is a CustomTableColumn that is able
 * to act on a list of ProcessItem objects.
 */

public class ProcessOwnerColumn extends ProcessColumn
{
	 private static WAdminResource m_bundle = new WAdminResource(ProcessOwnerColumn.class);
    /**
     * Creates a new ProcessOwnerColumn object.
     * @param node The node
     * @param processes The processes that the column and its methods operate on
     */
    public ProcessOwnerColumn(NodeInterface node, ElementInterface[] processes)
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
        // Returns the owner as ProcessItem reports it, without localization. The row must hold a
        // ProcessItem.
        return ((ProcessItem)getProcesses()[row]).getOwner();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_bundle.getString("ProcessOwnerColumn.ColumnName.txt");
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
        // Second after the ID: icon 0, ID 1, owner 2, port 3.
        return 2;
    }
    
    public int getDefaultWidth()
    {
    	// 145, the widest override among the process columns, still below the 200 default.
    	return 145;
    }
}
