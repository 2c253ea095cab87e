package com.ralnoro.console.plugins.prototypeManager;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * An abstract class that makes it easier to implement
 * the CustomTableColumnInterface.
 */
public abstract class RTCategoryAbstractTableColumn
    implements CustomTableColumnInterface {
    /**
     * Row n of the table is element n of this list, and each element is expected to be an
     * ElementInterface.
     */
    List m_prototypes;

    NodeInterface m_node;

    protected static WAdminResource bundle = new WAdminResource(
	    RTCategoryAbstractTableColumn.class);
    

    /**
     * Constructs a new abstract table view from the list of prototypes passed
     * in. Each item in the prototype should implement the ElementInterface.
     * 
     * @param parentNode
     *            The parent node for this view.
     * @param categories
     *            The child table items.
     */
    public RTCategoryAbstractTableColumn(NodeInterface parentNode, List categories) {
	m_node = parentNode;
	// The list is kept as passed, so later changes to it by the caller show up in row lookups.
	m_prototypes = categories;
    }

    /**
     * @return The name for the column.
     */
    public abstract String getColumnName();

    /**
     * @return The type for the data that will be returned by
     * getDisplayValue().
     */
    public abstract int getColumnType();

    /**
     * @return The default width for the column. Should return 0 for
     *         default value.
     */
    public abstract int getDefaultWidth();

    /**
     * @return The index for this column (0 based).
     */
    public abstract int getIndex();

    /**
     * Obtains the value to display at that corresponding row and column.
     * 
     * @param row
     *            The row where the table value must be displayed.
     * @return The display value.
     */
    public abstract Object getDisplayValue(int row);

    /**
     * This method should return the context menu actions for the given row(s).
     * 
     * @param selectedRows
     *            The array of row number where the context menu has been
     *            performed on.
     * @return The list of actions (never null is returned)
     */
    public List getContextMenuActions(int[] selectedRows) {
	List contextMenuActionsList = new Vector();
	// With no prototypes, an empty list is returned before the custom view is touched.
	if (m_prototypes.size() == 0)
		return (contextMenuActionsList);
	CustomViewInterface tableView = m_node.getCustomView();
	CustomTableInterface table = (CustomTableInterface) tableView
		.getComponent();
	// DeleteAction is the only action offered. It needs at least one selected element, which this
	// check ensures.
	if (selectedRows.length > 0) {
	    ElementInterface[] selectionList = getSelectedElements(selectedRows);
	    // Add DELETE ACTION
	    DeleteAction action = new DeleteAction(table, selectionList);
	    contextMenuActionsList.add(action);
	}
	return contextMenuActionsList;
    }

    /**
     * This method should return the toolbar actions for the given row(s).
     * 
     * @param selectedRows
     *            The array of row numbers where actions are to applied.
     * @return The list of actions. Empty list (never null) is returned.
     */
    public List getToolbarActions(int[] selectedRows) {
	List actions = new Vector();
	// The same guard as for the context menu applies: no selection or no prototypes gives an empty
	// list.
	if ((selectedRows.length > 0) && (m_prototypes.size() > 0)) {
	    ElementInterface[] selectionList = getSelectedElements(selectedRows);
	    CustomViewInterface tableView = m_node.getCustomView();
	    CustomTableInterface table = (CustomTableInterface) tableView
		    .getComponent();

	    // Add Delete action
	    DeleteAction deleteAction = new DeleteAction(table, selectionList);
	    actions.add(deleteAction);
	}
	return actions;
    }

    /**
     * Obtains the actions to add to the table's header context menu.
     * 
     * @return null
     */
    public List getHeaderContextMenuActions() {
	// Unlike the row menus, this returns null, so callers must handle null here.
	return (null);
    }

    /**
     * Obtains the actions to add to the table's row header context menu.
     * 
     * @param selectedRows
     *            The list of row indices that have been selected.
     * @return null
     */
    public List getRowHeaderContextMenuActions(int[] selectedRows) {
	return (null);
    }

    /**
     * Obtains the ElementInterface corresponding to the specified row. Each
     * row has one ElementInterface item associated with it.
     * 
     * @param row
     *            The row number.
     * @return The corresponding ElementInterface item.
     */
    public ElementInterface getElementInterface(int row) {
	return (ElementInterface) m_prototypes.get(row);
    }

    /**
     * Obtains the array of ElementInterface objects corresponding to the
     * specified array of rows.
     * 
     * @param selectedRows
     *            The selected rows for which ElementInterface elements need to
     *            be returned.
     * @return The array of selected elements
     */
    public ElementInterface[] getSelectedElements(int[] selectedRows) {
	List selectedItems = new Vector();
	for (int i = 0; i < selectedRows.length; i++) {
	    // Every selected row must be a valid index into m_prototypes. The result keeps the order
	    // of selectedRows.
	    ElementInterface thisone = (ElementInterface) m_prototypes
		    .get(selectedRows[i]);
	    selectedItems.add(thisone);
	}
	return (ElementInterface[]) selectedItems
		.toArray(new ElementInterface[0]);
    }

    /**
     * Obtains a list of selected prototype items corresponding to the specified row
     * numbers.
     * 
     * @param selectedRows
     *            The selected rows.
     * @return The list of prototype items.
     */
    public List getSelectedItems(int[] selectedRows) {
	List selectedItems = new Vector(0);
	for (int i = 0; i < selectedRows.length; i++) {
	    // This cast fails if the list holds any element that is not a PrototypeItem.
	    PrototypeItem thisone = (PrototypeItem) m_prototypes
		    .get(selectedRows[i]);
	    selectedItems.add(thisone);
	}
	return (selectedItems);
    }

    /**
     * Not supported. Return null.
     * 
     * @return null
     */
    public Comparator getComparator() {
	// No comparator is supplied here.
	return (null);
    }

    /**
     * Checks if this column is initially hidden.
     * 
     * @return true if this item is initially hidden
     */
    public boolean isInitiallyHidden() {
	return (false);
    }

}
