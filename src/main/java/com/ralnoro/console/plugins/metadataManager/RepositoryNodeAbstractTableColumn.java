/*
 * Base for the columns of the repository node's table. A subclass supplies only the header text,
 * type code, default width, index and cell value. Row numbers are used directly as positions in
 * the list passed to the constructor, so rows track whatever that list holds. Context and toolbar
 * actions are empty lists, while header and row-header menus return null.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class RepositoryNodeAbstractTableColumn implements CustomTableColumnInterface {
    protected static WAdminResource bundle = new WAdminResource(RepositoryNodeAbstractTableColumn.class);

    /**
     * Kept by reference; RepositoryNode passes its own item vector, so rows follow that node's
     * refreshes.
     */
    protected List m_reposInfoList;
    protected NodeInterface m_node;

    public RepositoryNodeAbstractTableColumn(NodeInterface parentNode, List categories) {
        m_node = parentNode;
        m_reposInfoList = categories;
    }

    public abstract String getColumnName();
    public abstract int getColumnType();
    public abstract int getDefaultWidth();
    public abstract int getIndex();
    public abstract Object getDisplayValue(int row);

    /**
     * Returns a new, empty list on each call rather than null.
     */
    public List getContextMenuActions(int[] selectedRows) {
        return new Vector();
    }

    public List getToolbarActions(int[] selectedRows) {
        return new Vector();
    }

    public List getHeaderContextMenuActions() {
        return null;
    }

    public List getRowHeaderContextMenuActions(int[] selectedRows) {
        return null;
    }

    public ElementInterface getElementInterface(int row) {
        return (ElementInterface)m_reposInfoList.get(row);
    }

    /**
     * Keeps selection order: rows {2, 0} yield the element at 2 and then the one at 0. An
     * out-of-range row makes List.get throw.
     */
    public ElementInterface[] getSelectedElements(int[] selectedRows) {
        List selectedItems = new Vector();
        for (int i = 0; i < selectedRows.length; i++) {
            ElementInterface thisone = (ElementInterface) m_reposInfoList.get(selectedRows[i]);
            selectedItems.add(thisone);
        }
        return (ElementInterface[])selectedItems.toArray(new ElementInterface[0]);
    }

    public Comparator getComparator() {
        return null;
    }

    public boolean isInitiallyHidden() {
        return false;
    }

}
