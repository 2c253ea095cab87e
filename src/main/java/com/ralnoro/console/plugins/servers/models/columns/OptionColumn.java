package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.console.plugins.servers.actions.EditOptionAction;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.management.servers.options.administrator.ServerOptionAdministratorInterface;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Base CustomTableColumn content handler for Option items.
 * This is implemented to behave as a CustomTableColumn which works
 * only on the list of OptionItem objects. 
 */

public abstract class OptionColumn
    implements CustomTableColumnInterface
{
    private NodeInterface         m_node        = null;

    /** options shown in this column, one per row */
    private ElementInterface[] m_optionArray = new ElementInterface[0];

    /**
     * Creates a new OptionColumn object.
     * 
     * @param node The node
     * @param options The options that the column and its methods operate on
     */
    public OptionColumn(NodeInterface node, 
    						ElementInterface[] options)
    {
        super();
        m_node = node;
        // The array is kept as given, not copied. Row numbers passed to the methods below index
        // straight into it, so every row must hold an OptionItem.
        m_optionArray = options;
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
    	// Default width for any subclass that does not override it.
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
     * An edit action is offered only for a single selected, writeable option
     * that is not a logger.
     * @param selectedRows the rows that are currently selected
     * @return the list of actions
     */
    public List getContextMenuActions(int[] selectedRows)
    {
    	List contextMenuActionsList = new Vector();
    	// An empty selection or several selected rows give an empty list.
    	if (selectedRows.length == 1)
        {
            ElementInterface item = m_optionArray[selectedRows[0]];
            ServerOptionInterface option = ((OptionItem)item).getOption();
            if (option.isWriteable())
            {
            	// A writeable option must also implement ServerOptionAdministratorInterface, or
            	// this cast fails.
            	EditOptionAction editAction = new EditOptionAction((ServerOptionAdministratorInterface)option);
            	contextMenuActionsList.add(editAction);
            	if (option instanceof IOMServerOptionInterface	)
            	{
            		// Logger options never keep the edit action, so a writeable logger ends with
            		// an empty list. This match is case-sensitive.
            		if (((IOMServerOptionInterface)option).getCategory().equals("Loggers"))
            			contextMenuActionsList.remove(editAction);
            	}
            }
        }
        return contextMenuActionsList;
    }
    /**
     * Returns the toolbar actions for one or more rows selected.
     * @param selectedRows the rows that are currently selected
     * @return the list of actions, without null entries
     */
    public List getToolbarActions(int[] selectedRows)
    {
    	List toolBarActionsList = new Vector();
        // Toolbar actions mirror the context menu actions. This list is a fresh copy, so removing
        // nulls leaves the context menu list untouched.
        toolBarActionsList.addAll(getContextMenuActions(selectedRows));
        
        // remove(null) drops only one null per call, so the loop repeats until none is left.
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
    	return m_optionArray[row];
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
	 * @return The set of options for this column
	 */
	public ElementInterface[] getOptions()
	{
		return m_optionArray;
	}

}
