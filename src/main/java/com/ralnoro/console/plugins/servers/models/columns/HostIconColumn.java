package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * Class <code>HostIconColumn</code> represents the host 
 * Icon column that can be added to the table and further customized.
 *
 */
public class HostIconColumn extends HostColumn {

    public HostIconColumn(NodeInterface node, ElementInterface[] hosts) {
        super(node, hosts);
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
     * Index 0 keeps the icon first, before the name column at 1.
     */
    public int getIndex() { return 0; }
    /**
     * Any ElementInterface row works, with no cast. The icon is asked for at size 16 to fit the
     * 16-wide column.
     */
    public Object getDisplayValue(final int row) {
        return getHosts()[row].getIcon(16);
    }
    public int getDefaultWidth() { return 16; }
}
