/*
 * Shows when each session started, at position 5 with a width of 160 and the type code 6. A
 * session without a start time shows the blank date from CustomTableUtil.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.console.utils.CustomTableUtil;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Date;

public class SessionStartTimeColumn extends SessionColumn {
    
    private static WAdminResource m_bundle = new WAdminResource(SessionStartTimeColumn.class);

    public SessionStartTimeColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("SessionStartTimeColumn.ColumnName.txt");
    }

    @Override
    public int getColumnType() {
        return 6;
    }

    @Override
    public int getDefaultWidth() {
        return 160;
    }

    @Override
    public int getIndex() {
        return 5;
    }

    @Override
    public Object getDisplayValue(int nRow) {
        // Unlike the end-time and idle columns, the session's state plays no part here, so any
        // session with a start time shows it.
        Date date = CustomTableUtil.getBlankDate();
        
        ServerSessionInterface session = ((SessionItem)getSessions()[nRow]).getSession();
        // StartTime may be null; keep the blank date then.
        if (session.getStartTime() != null) {
            // Reads the start time a second time after the null check and converts that Calendar
            // into the cell's Date.
            date = session.getStartTime().getTime();
        }

        return date;
    }
        
}
