package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * Class <code>ConnectionIconColumn</code> represents the connection 
 * Icon column that can be added to the table and further customized.
 *
 */
public class ConnectionIconColumn extends ConnectionColumn {

    public ConnectionIconColumn(NodeInterface node, ElementInterface[] connections) {
        super(node, connections);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return " "; }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return ElementInterface.ICON_COLUMN_TYPE; }
    /**
     * Index 0 keeps the icon first, before name (1) and port (2).
     */
    public int getIndex() { return 0; }
    /**
     * Any ElementInterface row works here, with no cast.
     */
    public Object getDisplayValue(final int row) {
        return getConnections()[row].getIcon(16);
    }
    /**
     * 16 wide to fit the size-16 icon requested above.
     */
    public int getDefaultWidth() { return 16; }
}
