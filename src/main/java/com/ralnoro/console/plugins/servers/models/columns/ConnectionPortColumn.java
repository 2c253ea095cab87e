package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ConnectionItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Class <code>ConnectionPortColumn</code> represents the connection 
 * Port column that can be added to the table and further customized.
 *
 */
public class ConnectionPortColumn extends ConnectionColumn {

    private static WAdminResource m_bundle = new WAdminResource(ConnectionPortColumn.class);

    public ConnectionPortColumn(NodeInterface node, ElementInterface[] connections) {
        super(node, connections);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("ConnectionPortColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return 2; }
    public int getDefaultWidth() { return 95; }
    /**
     * Index 2 sits between name (1) and application protocol (3).
     */
    public int getIndex() { return 2; }
    public Object getDisplayValue(final int row) {
        // Each row must be a ConnectionItem. A non-empty port is parsed, so "8591" gives Integer
        // 8591. An empty port stays the empty String. A non-numeric port throws
        // NumberFormatException.
        String strPort = ((ConnectionItem) getConnections()[row]).getPort();
        if (strPort.length() > 0) {
            return new Integer(strPort);
        } else {
            return strPort;
        }
    }
}
