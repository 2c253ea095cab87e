package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * This CustomTableColumn object handles the content for the Icon column
 * of a list of processes.
 */
public class ProcessIconColumn extends ProcessColumn
{
    /**
     * Creates a new ProcessIconColumn object.
     * @param node The node
     * @param processes The processes that the column and its methods operate on
     */
    public ProcessIconColumn(
    						NodeInterface node, 
							ElementInterface[] processes
    					 )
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
        // No ProcessItem cast is needed, because any element supplies its own icon. The 16 passed
        // matches this column's default width.
        return getProcesses()[row].getIcon(16);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	// A single space gives a blank header.
    	return " ";
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
     */
    public int getColumnType()
    {
        return ElementInterface.ICON_COLUMN_TYPE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
     */
    public int getIndex()
    {
        // Index 0 keeps the icon leftmost among the process columns.
        return 0;
    }
    public int getDefaultWidth()
    {
    	return 16;
    }
}
