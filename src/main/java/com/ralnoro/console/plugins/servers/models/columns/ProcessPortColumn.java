package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ProcessItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * This CustomTableColumn object handles the content for the process port column.
 * It extends the ProcessColumn object, which is a CustomTableColumn that is able
 * to act on a list of ProcessItem objects.
 */

public class ProcessPortColumn extends ProcessColumn
{
	 private static WAdminResource m_bundle = new WAdminResource(ProcessPortColumn.class);
    /**
     * Creates a new ProcessPortColumn object.
     * @param node The node
     * @param processes The processes that the column and its methods operate on
     */
    public ProcessPortColumn(NodeInterface node, ElementInterface[] processes)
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
        // The port goes to its decimal text and back, so the cell holds an Integer rather than a
        // String.
        return Integer.valueOf(Integer.toString(((ProcessItem)getProcesses()[row]).getPort()));
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    public String getColumnName()
    {
    	return m_bundle.getString("ProcessPortColumn.ColumnName.txt");
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
     */
    public int getColumnType()
    {
        // Type 2 is used only here. It matches the Integer returned above, while the String-valued
        // columns return STRING_COLUMN_TYPE and the icon columns ICON_COLUMN_TYPE.
        return 2;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
     */
    public int getIndex()
    {
        // Index 3 makes this the rightmost process column.
        return 3;
    }
    
    public int getDefaultWidth()
    {
    	// 95, the narrowest of the process columns that show text.
    	return 95;
    }
}
