package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

/**
 * Class <code>ConnectionNameColumn</code> represents the connection 
 * Name column that can be added to the table and further customized.
 *
 */
public class ConnectionNameColumn extends ConnectionColumn {

    private static WAdminResource m_bundle = new WAdminResource(ConnectionNameColumn.class);

    public ConnectionNameColumn(NodeInterface node, ElementInterface[] connections) {
        super(node, connections);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("ConnectionNameColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return ElementInterface.STRING_COLUMN_TYPE; }
    public int getDefaultWidth() { return 300; }
    /**
     * Index 1 places name after the icon (0) and before port (2).
     */
    public int getIndex() { return 1; }
    /**
     * Uses the element's own name, so no cast is needed and any ElementInterface row works.
     */
    public Object getDisplayValue(final int row) {
        return getConnections()[row].getName();
    }
}
