package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.OpenAction;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Base class for the columns of the category table.
 *
 *
 */
public abstract class MUCategoryAbstractTableColumn implements CustomTableColumnInterface {

	/**
	 * A row index is the position in this list; elements must be MUTypeNodeElement for context
	 * menus and ElementInterface for selections.
	 */
	List m_categories;
	NodeInterface m_node;

	protected static WAdminResource bundle = new WAdminResource(MUCategoryAbstractTableColumn.class);

	/**
	 * Constructor.
	 * @param parentNode The node that is the parent of the table.
	 * @param categories List of categories for the table.
	 */
	public MUCategoryAbstractTableColumn(NodeInterface parentNode, List categories) {
		m_node = parentNode;
		m_categories = categories;
	}

	/**
	 * Gets the column label.
	 * @return
	 */
	public abstract String getColumnName();

	/**
	 * Returns the type of column.  Either text or icon.
	 */
	public abstract int getColumnType();

	/**
	 * Gets the default width.
	 * @return int for width.
	 */
	public abstract int getDefaultWidth();

	/**
	 * Gets the index of this column.
	 * @return int
	 */
	public abstract int getIndex();

	/**
	 * Gets the display value at the specified row.
	 * @param row The row the index is for.
	 */
	public abstract Object getDisplayValue(int row);

	/**
	 * Gets the list of actions that are valid for this row.
	 * @param selectedRows The selected rows on the table.
	 */
	public List getContextMenuActions(int[] selectedRows) {

		List contextMenuActionsList = new Vector(0);
		Object element;

		// Only the first selected row decides the menu; an empty selection gives an empty list.
		if ( selectedRows.length > 0) {
			element = m_categories.get(selectedRows[0]);
			MUTypeNodeElement item = (MUTypeNodeElement) element;
			return item.getContextMenuActions();
		}
		return contextMenuActionsList;
	}

	/**
	 * Returned the list of actions that are valid as a tool bar actions for this row
	 * @param selectedRows The rows selected.
	 * @return List of actions.
	 */
    public List getToolbarActions(int[] selectedRows) {


        List toolBarActionsList = new Vector();
        // Open is offered only for exactly one selected row; none or several give an empty
        // toolbar.
        if (selectedRows.length == 1) {
            ElementInterface[] selectionList;
            selectionList = getSelectedElements(selectedRows);
            OpenAction openAction = new OpenAction(selectionList[0]);
            toolBarActionsList.add(openAction);
        }
        return toolBarActionsList;
    }


	/**
	 * Gets the list of context menu actions for the column header.
	 * @return
	 */
	public List getHeaderContextMenuActions() {
		// Returns null rather than an empty list, so callers must handle null.
		return null;
	}


	/* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getRowHeaderContextMenuActions(int[])
     */

    public List getRowHeaderContextMenuActions(int[] selectedRows) {
    	return null;
    }


	/**
	 * Gets the Element Interface for the selected row.
	 * @param row
	 * @return ElementInterface object.
	 */
	public ElementInterface getElementInterface(int row) {
		ElementInterface element;
		element = (ElementInterface) m_categories.get(row);
		return element;
	}

	/**
	 * Gets the Element Interfaces for the selected rows.
	 * @param selectedRows
	 * @return ElementInterface array.
	 */
	public ElementInterface[] getSelectedElements(int[] selectedRows) {
	    List selectedItems = new Vector();
		for (int i=0;i<selectedRows.length;i++){
		    ElementInterface thisone = (ElementInterface) m_categories.get(selectedRows[i]);
		    selectedItems.add(thisone);
		}
		// Elements come back in the order of selectedRows; an empty selection gives an empty
		// array.
		return (ElementInterface[]) selectedItems.toArray(new ElementInterface[0]);
	}

	/**
	 * Gets the comparator for the table.
	 * @return java.util.Comparator
	 */
	public Comparator getComparator() {
		return null;
	}

	/**
	 * Gets the default visibility of this column.
	 * @return boolean.
	 */
	public boolean isInitiallyHidden(){
		return false;
	}

}
