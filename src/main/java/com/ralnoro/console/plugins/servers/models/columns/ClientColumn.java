package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Abstract class <code>ClientColumn</code> represents the SAS Client 
 * column that can be added to the table and further customized.
 *
 */
public abstract class ClientColumn implements CustomTableColumnInterface {

	/**
	 * Stores the selected element list for the client table. Row numbers passed to the methods
	 * below index straight into this array.
	 */
	private NodeInterface m_node = null;
	private ElementInterface[] m_clientArray = new ElementInterface[0]; 

    /**
     * The array is kept as given, not copied, so later changes to the caller's array show up in
     * this column.
     */
    public ClientColumn(NodeInterface node, ElementInterface[] clients) {
        m_node = node;
        
        m_clientArray = clients;
    }

    /**
     * Returns the name to be used for the column
     */
    public abstract String getColumnName();

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public abstract int getColumnType();
    public int getDefaultWidth() { return 200; }
    public abstract int getIndex();
    public abstract Object getDisplayValue(final int row);
    /**
     * Client rows offer no actions, so this list is always empty. The toolbar list built from it
     * is empty too.
     */
    public List getContextMenuActions(int[] selectedRows) { 
        return new Vector();
    }
    /**
     * Copies the context menu actions and strips every null entry, since nulls only split menu
     * groups.
     */
    public List getToolbarActions(int[] selectedRows) {
        List toolBarActionsList = new Vector();
        toolBarActionsList.addAll(getContextMenuActions(selectedRows));
        while (toolBarActionsList.contains(null)) {
            toolBarActionsList.remove(null);
        }
        return(toolBarActionsList);
    }
    public List getHeaderContextMenuActions() { return null; }
    public List getRowHeaderContextMenuActions(int[] selectedRows) { return null; }
    /**
     * The row must lie within the array; no bounds check is made here.
     */
    public ElementInterface getElementInterface(final int row) {
        return m_clientArray[row];
    }
    public Comparator getComparator() {
        return null;
    }
    public boolean isInitiallyHidden() { return false; }

    protected NodeInterface getNode() { return m_node; }
    public ElementInterface[] getClients() { return m_clientArray; }
}
