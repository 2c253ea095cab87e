package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

/**
 * Class <code>HostNameColumn</code> represents the host 
 * Name column that can be added to the table and further customized.
 *
 */
public class HostNameColumn extends HostColumn {

	private static WAdminResource m_bundle = new WAdminResource(HostNameColumn.class);
 
    public HostNameColumn(NodeInterface node, ElementInterface[] hosts) {
        super(node, hosts);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("HostNameColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return ElementInterface.STRING_COLUMN_TYPE; }
    public int getDefaultWidth() { return 300; }
    /**
     * Index 1 follows the icon column at index 0.
     */
    public int getIndex() { return 1; }
    /**
     * Uses the element's own name, so no cast is needed and any ElementInterface row works.
     */
    public Object getDisplayValue(final int row) {
        return getHosts()[row].getName();
    }
}
