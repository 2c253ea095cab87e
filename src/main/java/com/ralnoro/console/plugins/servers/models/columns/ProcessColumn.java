package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Base CustomTableColumn content handler for Process items.
 * This is implemented to behave as a CustomTableColumn which works
 * only on a list of process elements. 
 */

public abstract class ProcessColumn
    implements CustomTableColumnInterface
{
    private NodeInterface         m_node        = null;

    /** processes shown in this column, one per row */
    private ElementInterface[] m_processArray = new ElementInterface[0];

    /**
     * Creates a new ProcessColumn object.
     * 
     * @param node The node
     * @param processes The processes that the column and its methods operate on
     */
    public ProcessColumn(NodeInterface node, ElementInterface[] processes)
    {
        super();
        m_node = node;
        // Stored as given, not copied. addProcess and removeProcess replace the reference rather
        // than writing into it, so an array returned earlier by getProcesses is never changed by
        // them.
        m_processArray = processes;
    }

    //=========================================================
    // ******************************************************
    // Methods from CustomTableColumnInterface
    // ******************************************************
    //=========================================================

    public abstract String getColumnName();

    /**
     * Describes the column data type.
     * @return one of the column types as defined in CustomTableColumnInterface
     */
    public abstract int getColumnType();
    
    /**
     * Overrides the default column width.
     * @return preferred width
     */
    public int getDefaultWidth()
    {
    	return 200;
    }

    /**
     * Provides a default ordering (from left to right) for the appearance of the
     * columns in the display table.
     * @return column order
     */
    public abstract int getIndex();
    
	/**
	 * @see
     * com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int)
	 */
	public abstract Object getDisplayValue(int row);
    /**
     * Returns the context menu actions for one or more rows selected.
     * @param selectedRows the rows that are currently selected
     * @return an empty list of actions
     */
    public List getContextMenuActions(int[] selectedRows)
    {
    	// Processes offer no actions, so the toolbar list built from this one is empty too.
        return new Vector();
    }
    /**
     * Returns the toolbar actions for one or more rows selected.
     * @param selectedRows the rows that are currently selected
     * @return the list of actions, without null entries
     */
    public List getToolbarActions(int[] selectedRows)
    {
    	List toolBarActionsList = new Vector();
        toolBarActionsList.addAll(getContextMenuActions(selectedRows));
        
        while (toolBarActionsList.contains(null))
            toolBarActionsList.remove(null);

        return toolBarActionsList;
    }
    /**
     * Returns the actions for the column header context menu.
     * @return always null
     */
    public List getHeaderContextMenuActions()
    {
    	return null;
    }
    
    /**
     * Returns the actions for the row header context menu.
     * @param selectedRows the rows that are currently selected
     * @return always null
     */
    public List getRowHeaderContextMenuActions(int[] selectedRows)
    {
    	return null;
    }
    /**
     * Retrieves the model object associated with a particular row
     * @param row The row in question
     * @return the Element object associated with the given row
     */
    public ElementInterface getElementInterface(int row)
    {
    	return m_processArray[row];
    }
    /**
     * Returns the comparator used to sort this column.
     * @return always null
     */
    public Comparator getComparator()
    {
    	return null;
    }
    /**
     * @return true if the column should be initially hidden
     */
    public boolean isInitiallyHidden()
    {
        return false;
    }
	/**
	 * @return the node
	 */
	protected NodeInterface getNode()
	{
		return m_node;
	}
	/**
	 * @return The set of processes for this column
	 */
	public ElementInterface[] getProcesses()
	{
		return m_processArray;
	}
	/**
	 * <p>Appends a process to the end of this column's process array.</p>
	 * 
	 * @param process The Process to be added.
	 */
	public synchronized void addProcess(ElementInterface process)
	{		
		// Copy-on-write: the array grows by one. For 3 processes a 4-slot array is built, and the
		// new process lands in slot 3.
		ElementInterface[] processArray = new ElementInterface[m_processArray.length + 1];
		
		for (int processIndex = 0; processIndex < m_processArray.length; processIndex++)
		{
			processArray[processIndex] = m_processArray[processIndex];
		}
		
		processArray[processArray.length - 1] = process;
		
		// Only this assignment publishes the change, and it runs after the copy is complete.
		m_processArray = processArray;
	}
	
	/**
	 * <p>Removes the specified process from this column's process array.</P>
	 * 
	 * @param process The process to remove.
	 */
	public synchronized void removeProcess(ElementInterface process)
	{				
		// Expects the process to be present exactly once, because the new array is exactly one
		// shorter.
		ElementInterface[] processArray = new ElementInterface[m_processArray.length - 1];
		int index = -1;
		
		for (int processIndex = 0; processIndex < m_processArray.length; processIndex++)
		{
			ElementInterface element = m_processArray[processIndex];
			
			// Matches by reference identity, not equals(), and survivors keep their order.
			// Removing the second of [a, b, c, d] gives [a, c, d].
			if (element != process)
			{
				index++;
				
				processArray[index] = element;
			}
		}
		
		m_processArray = processArray;
	}
}
