package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ClientItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Class <code>ClientHostColumn</code> represents the SAS Client 
 * Host column that can be added to the table and further customized.
 *
 */
public class ClientHostColumn extends ClientColumn {

	private static WAdminResource m_bundle = new WAdminResource(ClientHostColumn.class);
 
    public ClientHostColumn(NodeInterface node, ElementInterface[] clients) {
        super(node, clients);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("ClientHostColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return ElementInterface.STRING_COLUMN_TYPE; }
    public int getDefaultWidth() { return 190; }
    /**
     * Index 2 places host after user (1) and before entry time (3).
     */
    public int getIndex() { return 2; }
    /**
     * Each row must be a ClientItem, or the cast throws ClassCastException. The host is returned
     * as the client reports it.
     */
    public Object getDisplayValue(final int row) {
        return ((ClientItem) getClients()[row]).getClient().getHost();
    }
}
