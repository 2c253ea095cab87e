/*
 * Shows each session's ID as a string column at position 1, with a width of 90. The cell reads the
 * ID directly from the session wrapped by the row's SessionItem.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.workspace.WAdminResource;

public class SessionIDColumn extends SessionColumn {
    
    private static WAdminResource m_bundle = new WAdminResource(SessionIDColumn.class);

    public SessionIDColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("SessionIDColumn.ColumnName.txt");
    }

    @Override
    public int getColumnType() {
        return ElementInterface.STRING_COLUMN_TYPE;
    }

    @Override
    public int getDefaultWidth() {
        return 90;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public Object getDisplayValue(int nRow) {
        // Every row must be a SessionItem, or this cast fails.
        return ((SessionItem)getSessions()[nRow]).getSession().getID();
    }
        
}
