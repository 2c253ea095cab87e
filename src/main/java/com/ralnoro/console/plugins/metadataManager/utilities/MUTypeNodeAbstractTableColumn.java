package com.ralnoro.console.plugins.metadataManager.utilities;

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
 * An abstract class for metadata utilities views columns.
 */

public abstract class MUTypeNodeAbstractTableColumn implements CustomTableColumnInterface {

    //List of metadata objects.
    protected List m_jobs;

    /**
     * The row list is stored by reference, not copied, so rows always reflect the owning node's
     * current list.
     */
    protected NodeInterface m_node;

    //used for i18n
    protected static WAdminResource bundle = new WAdminResource(MUTypeNodeAbstractTableColumn.class);

    // Constructor
    public MUTypeNodeAbstractTableColumn(NodeInterface parentNode, List categories) {
        m_node = parentNode;
        m_jobs = categories;
    }

    /**
     * Get the name of this column.
     */
    public abstract String getColumnName();
    /**
     * Get the default table column type.
     */
    public abstract int getColumnType();

    /**
     * Get the default table column width in pixels.
     */
    public abstract int getDefaultWidth();

    /**
     * Get the default table column index.
     */
    public abstract int getIndex();

    /**
     * Return the object to be displayed in the table for a specific row.
     *
     * @param row the row in the table, zero origin.
     * @return the object for this row
     */
    public abstract Object getDisplayValue(int row);

    /**
     * Create and return a list of action objects to be shown
     * in the context menu for the cell.
     *
     * @param selectedRows the selected rows in the table, zero origin.
     * @see com.ralnoro.console.plugins.CustomTableInterface
     * @return List of contextual actions with the cell
     */
    public List getContextMenuActions(int[] selectedRows) {
        //Create the run, save and delete actions for the selected jobs
        List contextMenuActionsList = new Vector();
        // With no rows, no actions are offered. The table view is then not requested either.
        if (m_jobs.size() == 0) {
            // there is no data so return the empty list
            return contextMenuActionsList;
        }
        // getCustomView may build the node's view if none exists yet.
        CustomViewInterface tableView = m_node.getCustomView();
        CustomTableInterface table =
        (CustomTableInterface) tableView.getComponent();
        if (selectedRows.length > 0) {
            // Every selected index must fall inside m_jobs. Delete acts on all selected rows.
            ElementInterface[] selectionList = getSelectedElements(selectedRows);
            // get the JobDefinition object from the first object in the selectedRows
            JobItemInterface selectedItem = (JobItemInterface)m_jobs.get(selectedRows[0]);
            JobDefinition job = selectedItem.getJob();
            RunJobAction runAction = new RunJobAction(job);
            contextMenuActionsList.add(runAction);
            SaveSourceAction saveAction = new SaveSourceAction(job);
            contextMenuActionsList.add(saveAction);
            DeleteJobAction deleteAction = new DeleteJobAction(table, selectionList);
            contextMenuActionsList.add(deleteAction);
            // can only save one at a time!!
            if (selectedRows.length > 1) {
                runAction.setEnabled(false);
                saveAction.setEnabled(false);
            }
            // A null entry is appended after the actions, and only when rows are selected.
            contextMenuActionsList.add(null);
        }

        return contextMenuActionsList;
    }

    /**
     * Create and return a list of action objects to be shown
     * in the toolbar for the cell.
     *
     * @param selectedRows the selected rows in the table, zero origin.
     * @return List of the tool bar actions
     */
    public List getToolbarActions(int[] selectedRows) {
        List actions = new Vector();
        CustomViewInterface tableView = m_node.getCustomView();
        CustomTableInterface table =
        (CustomTableInterface) tableView.getComponent();
        // Only a delete action is offered, and only with a selection and at least one row.
        if (selectedRows.length > 0 && m_jobs.size() > 0) {
            ElementInterface[] selectionList = getSelectedElements(selectedRows);
            DeleteJobAction deleteAction = new DeleteJobAction(table, selectionList);
            actions.add(deleteAction);
        }
        return actions;
    }

    /**
     * Create and return a list of action objects to be shown
     * in the context menu for the header of this cell.  May return null.
     * 
     * @return List of the context menu actions for the header
     */
    public List getHeaderContextMenuActions() {
        return null;
    }

    /**
     * Create and return a list of action objects to be shown
     * in the context menu for the row header associated with this cell.  May return null.
     * 
     * @param selectedRows an array of the rows currently selected
     * in the view.  The selected rows may, but are not required, to include the
     * row header that initiated the context menu.
     * @return List of the context menu actions
     */
    public List getRowHeaderContextMenuActions(int[] selectedRows) {
        return null;
    }

    /**
     * Return the element associated with a table row.
     *
     * @param row the row in the table, zero origin.
     */
    public ElementInterface getElementInterface(int row) {
        return (ElementInterface)m_jobs.get(row);
    }

    /**
     * Return an array of selected elements array
     *
     * @param selectedRows list of selected rows
     */
    public ElementInterface[] getSelectedElements(int[] selectedRows) {
        List selectedItems = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            ElementInterface item = (ElementInterface)m_jobs.get(selectedRows[i]);
            selectedItems.add(item);
        }
        // The array keeps the order of selectedRows, not the table's row order.
        return (ElementInterface[])selectedItems.toArray(new ElementInterface[0]);
    }

    /**
     * Get a comparator to use for comparing objects.
     *
     * @return a comparator or null to use the table itself.
     */
    public Comparator getComparator() {
        // Returning null leaves sorting to the table itself.
        return null;
    }

    /**
     * True if this column should be hidden by default.
     *
     * @return hidden status of the column; if true, the
     * column is not shown as default.
     *
     */
    public boolean isInitiallyHidden() {
        return false;
    }
}
