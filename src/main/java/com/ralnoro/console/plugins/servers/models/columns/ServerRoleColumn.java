package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.LogicalServerItem;
import com.ralnoro.console.plugins.servers.RootNode;
import com.ralnoro.workspace.WAdminResource;

/**
 * Column that shows the role of each server row; only LogicalServerItem rows have a role.
 */
public class ServerRoleColumn extends ServerColumn {

    /**
     * Internal flag that stores the column visibility status.  This flag gets initially set by the return value of super.isInitiallyHidden()
     * which tells us if the column was hidden at startup.
     */
    private boolean m_bHidden = super.isInitiallyHidden();

    private static WAdminResource m_bundle = new WAdminResource(ServerRoleColumn.class);

    public ServerRoleColumn(NodeInterface node, ElementInterface[] servers) {
        super(node, servers);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("ServerRoleColumn.ColumnName.txt");
    }

    @Override
    public int getColumnType() {
        return ElementInterface.STRING_COLUMN_TYPE;
    }

    @Override
    public int getDefaultWidth() {
        return 200;
    }

    @Override
    public int getIndex() {
        // If at the launch (the root) table use index 4, otherwise use 3.
        return getNode() instanceof RootNode ? 4 : 3;
    }

    @Override
    public boolean isInitiallyHidden() {
        return m_bHidden;
    }

    public void setIsInitiallyHidden(boolean state) {
        m_bHidden = state;
    }
    
    @Override
    public Object getDisplayValue(int nRow) {
        // Rows that are not LogicalServerItem show an empty string instead of failing on the cast.
        if (getServers()[nRow] instanceof LogicalServerItem)
            return ((LogicalServerItem)getServers()[nRow]).getRole();
        else
            return "";
    }
    
}
