package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * Class <code>ClientIconColumn</code> represents the SAS Client 
 * Icon column that can be added to the table and further customized.
 *
 */
public class ClientIconColumn extends ClientColumn {

    public ClientIconColumn(NodeInterface node, ElementInterface[] clients) {
        super(node, clients);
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
     * Index 0 keeps the icon as the first client column.
     */
    public int getIndex() { return 0; }
    /**
     * Any ElementInterface row works, with no cast. The icon is asked for at size 16 to fit the
     * 16-wide column.
     */
    public Object getDisplayValue(final int row) {
        return getClients()[row].getIcon(16);
    }
    public int getDefaultWidth() { return 16; }
}
