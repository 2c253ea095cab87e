package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ClientItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Class <code>ClientUserColumn</code> represents the SAS Client 
 * User column that can be added to the table and further customized.
 *
 */
public class ClientUserColumn extends ClientColumn {

	private static WAdminResource m_bundle = new WAdminResource(ClientUserColumn.class);
 
    public ClientUserColumn(NodeInterface node, ElementInterface[] clients) {
        super(node, clients);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("ClientUserColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return ElementInterface.STRING_COLUMN_TYPE; }
    public int getDefaultWidth() { return 145; }
    /**
     * Index 1 puts user between the icon (0) and host (2) columns.
     */
    public int getIndex() { return 1; }
    /**
     * Each row must be a ClientItem; any other element type makes the cast throw
     * ClassCastException.
     */
    public Object getDisplayValue(final int row) {
        return ((ClientItem) getClients()[row]).getClient().getUser();
    }
}
