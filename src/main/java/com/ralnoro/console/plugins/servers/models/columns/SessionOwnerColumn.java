/*
 * Supplies the session table column that shows, in each cell, the owner of the session behind that
 * row, under a header read from a resource bundle loaded for this class. Rows come from the
 * session array held by SessionColumn, so each row must be a SessionItem or the cast in
 * getDisplayValue throws.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Text column showing the owner of each session.
 */
public class SessionOwnerColumn extends SessionColumn {
    
    private static WAdminResource m_bundle = new WAdminResource(SessionOwnerColumn.class);

    public SessionOwnerColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("SessionOwnerColumn.ColumnName.txt");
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
        // Index 2 places this after the icon column at 0 and the ID column at 1.
        return 2;
    }

    @Override
    public Object getDisplayValue(int nRow) {
        // The owner is shown exactly as the session returns it.
        return ((SessionItem)getSessions()[nRow]).getSession().getOwner();
    }
        
}
