package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.ClientItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Class <code>ClientEntryTimeColumn</code> represents the SAS Client 
 * Entry Time column that can be added to the table and further customized.
 *
 */
public class ClientEntryTimeColumn extends ClientColumn {

	private static WAdminResource m_bundle = new WAdminResource(ClientEntryTimeColumn.class);
 
    public ClientEntryTimeColumn(NodeInterface node, ElementInterface[] clients) {
        super(node, clients);
    }

    /**
     * Returns the name to be used for the column
     */
    public String getColumnName() { return m_bundle.getString("ClientEntryTimeColumn.ColumnName.txt"); }

    /**
     * Returns the type of data that will be collected for each row
     * and in each column.
     */
    public int getColumnType() { return 6; }
    public int getDefaultWidth() { return 260; }
    /**
     * Client columns use indexes 0 to 3: icon, user, host, then this entry time column.
     */
    public int getIndex() { return 3; }
    /**
     * Each row must be a ClientItem. The value is the entry time's getTime() result boxed as a
     * Long, so the cell holds a number, not a formatted date.
     */
    public Object getDisplayValue(final int row) {
        return new Long(((ClientItem) getClients()[row]).getClient().getEntryTime().getTime());
    }
}
