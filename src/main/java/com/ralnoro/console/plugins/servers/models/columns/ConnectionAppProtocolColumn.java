package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ConnectionItem;

/**
 * Class <code>ConnectionAppProtocolColumn</code> represents the 
 * Connection Application Protocol column that can be added to the table 
 * and further customized.
 *
 */
public class ConnectionAppProtocolColumn extends ConnectionColumn {

    private static com.ralnoro.workspace.WAdminResource m_bundle = new com.ralnoro.workspace.WAdminResource(ConnectionAppProtocolColumn.class);

    public ConnectionAppProtocolColumn(NodeInterface node, ElementInterface[] connections) {
        super(node, connections);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("ConnectionAppProtocolColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return ElementInterface.STRING_COLUMN_TYPE; }
    public int getDefaultWidth() { return 240; }
    /**
     * Index 3 places this column after icon (0), name (1) and port (2).
     */
    public int getIndex() { return 3; }
    /**
     * Each row must be a ConnectionItem. This value comes from the item's getProtocol(), while the
     * context menu reads the protocol from the item's connection.
     */
    public Object getDisplayValue(final int row) {
        return ((ConnectionItem) getConnections()[row]).getProtocol();
    }
}
