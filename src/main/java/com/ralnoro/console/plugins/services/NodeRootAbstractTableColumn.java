package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.ElementInterface;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Implementation of a TableColumn which will be used in the display of the
 * NodeRoot list view.
 * 
 * 
 */
abstract class NodeRootAbstractTableColumn extends AbstractTableColumn {

    /** List of the ServiceDeploymentItem objects. */
    private final List<ServiceDeploymentItem> m_categories;

    /**
     * Class constructor.
     * 
     * @param categories A list of ServiceDeploymentItem objects.  
     * @param columnTitle The display title for this column.
     * @param columnType The type of data to be displayed.
     * @param columnIndex The index of the column. 
     * @param defaultWidth This column's initial width.
     */
    NodeRootAbstractTableColumn(final List<ServiceDeploymentItem> categories,
            final String columnTitle, final int columnType,
            final int columnIndex, final int defaultWidth) {
        super(columnTitle, columnType, columnIndex, defaultWidth);
        // Live list owned by NodeRoot; row indexes refer to its current contents.
        m_categories = categories;
    }

    /**
     * Method to retrieve the value which will be displayed in the table cell.
     * This is the only abstract method of this class. This method must be
     * overridden by inheriting columns.
     * 
     * @param rowIndex
     *            The row index
     * @return the value to be displayed
     */
    public abstract Object getDisplayValue(int rowIndex);

    /**
     * Retrieve a ServiceDeploymentItem that corresponds to a table row.
     * 
     * @param rowIndex
     *            The row index to retrieve
     * @return the related ServiceDeploymentItem or null
     */
    protected ServiceDeploymentItem getServiceDeploymentItem(final int rowIndex) {
        // Null only when no list was given; an out-of-range row throws.
        return (m_categories == null ? null : m_categories.get(rowIndex));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.TableColumnInterface#getContextMenuActions(int [])
     */
    public List getContextMenuActions(final int[] selectedRows) {
        ActionList actions = new ActionList(0);
        // An empty table gives an empty list, never null.
        if (m_categories.isEmpty()) { // If there are no rows in the table.
            return actions;
        }

        // Construct a list of the ServiceDeploymentItem objects from the selected rows.
        int selCount = 0;
        List<ServiceDeploymentItem> selectedItems = new ArrayList<ServiceDeploymentItem>(selectedRows.length);
        for (int i = 0; i < selectedRows.length; i++) {
            // Rows at or past the end are dropped, which happens when the selection is older than
            // the list.
            if (selectedRows[i] < m_categories.size()) {
                selectedItems.add(m_categories.get(selectedRows[i]));
                selCount++;
            }
        }
        if (selectedItems.isEmpty()) {
            return actions;
        }

        // One row uses the item's own actions; several rows get only the shared delete action.
        if (selCount == 1) {
            // Get the ServiceDeploymentItem associated with the selected row.
            ServiceDeploymentItem serviceDeployment = selectedItems.get(0);

            // Get the actions for this object.
            actions = serviceDeployment.getContextMenuActions(actions);
        } else if (selCount > 1) {
            // Get the multirow actions based on a list of the selected
            // objects.
            actions = getActionsForSelectedItems(true, selectedItems);
        }
        // Callers always get a list, even when the item returns null.
        if (actions == null) {
            actions = new ActionList(0);
        }

        return actions;
    }

    /**
     * Get the actions appropriate for the given list of selected items.
     * 
     * @param isContextMenu
     *            is this list of actions for the context menu. If false, it
     *            should be for a toolbar
     * @param serviceItems
     *            The list of selected objects
     * @return The list of actions for the service deployments passed into the method.
     */
    protected ActionList getActionsForSelectedItems(
            final boolean isContextMenu, 
            final List<ServiceDeploymentItem> serviceItems) {
        ActionList actions = null;
        DeleteServiceDeploymentAction deleteAction = null;

        // The same single delete action covering every given item is returned whatever
        // isContextMenu is.
        actions = new ActionList(1);
        deleteAction = new DeleteServiceDeploymentAction(serviceItems);
        actions.add(deleteAction);

        return actions;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.TableColumnInterface#getToolbarActions(int [])
     */
    @SuppressWarnings("unchecked")
	public List getToolbarActions(final int[] selectedRows) {
        List actions = new ActionList(0);
        if (m_categories.isEmpty()) { // If there are no rows in the table.
            return actions;
        }

        // Construct a list of the ServiceDeploymentItem objects from the selected rows.
        int selCount = 0;
        List<ServiceDeploymentItem> selectedItems = new ArrayList<ServiceDeploymentItem>();
        for (int i = 0; i < selectedRows.length; i++) {
            // Same filtering as getContextMenuActions.
            if (selectedRows[i] < m_categories.size()) {
                selectedItems.add(m_categories.get(selectedRows[i]));
                selCount++;
            }
        }
        if (selectedItems.isEmpty()) {
            return actions;
        }

        if (selCount == 1) {
            // Get the ServiceDeploymentItem associated with the selected row.
            ServiceDeploymentItem item = selectedItems.get(0);

            actions = item.getToolbarActions();
        } else if (selCount > 1) {
            // Get the multirow actions based on a list of the selected
            // objects.
            actions = getActionsForSelectedItems(true, selectedItems);
        }
        // An item returning null still yields an empty list.
        if (actions == null) {
            actions = new ActionList(0);
        }
        return actions;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.TableColumnInterface#getRowHeaderContextMenuActions(int[])
     */
    public List getRowHeaderContextMenuActions(int[] rows) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.TableColumnInterface#getHeaderContextMenuActions()
     */
    @SuppressWarnings("unchecked")
	public List getHeaderContextMenuActions() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.TableColumnInterface#isInitiallyHidden()
     */
    public boolean isInitiallyHidden() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.TableColumnInterface#getComparator()
     */
    public Comparator getComparator() {
        // If no comparator is specified then the default behavior will be used.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.ElementInterface#getElementInterface(int row)
     */
    public ElementInterface getElementInterface(final int row) {
        // Retrieve the item associated with the requested row.
        return m_categories.get(row);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.ElementInterface#getSelectedElements(int[])
     */
    public ElementInterface[] getSelectedElements(final int[] selectedRows) {
        // Construct a list of the ServiceDeploymentItem objects from the selected rows.
        List<ServiceDeploymentItem> selectedItems = new ArrayList<ServiceDeploymentItem>(selectedRows.length);

        ServiceDeploymentItem thisone;
        for (int i = 0; i < selectedRows.length; i++) {
            // Dropped rows make the result shorter than selectedRows.
            if (selectedRows[i] < m_categories.size()) {
                thisone = m_categories.get(selectedRows[i]);
                selectedItems.add(thisone);
            }
        }
        // Convert the selected rows to ElementInterface objects
        return selectedItems.toArray(new ElementInterface[selectedItems.size()]);
    }
}
