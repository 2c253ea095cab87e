/*
 * Shows when each session ended. Sessions that have ended (state 2) show their end time, and every
 * other row shows the blank date from CustomTableUtil. The column uses the type code 6, a width of
 * 160 and position 6.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.console.utils.CustomTableUtil;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Date;

public class SessionEndTimeColumn extends SessionColumn {
    
    private static WAdminResource m_bundle = new WAdminResource(SessionEndTimeColumn.class);

    public SessionEndTimeColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("SessionEndTimeColumn.ColumnName.txt");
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
        return 6;
    }

    @Override
    public Object getDisplayValue(int nRow) {
        // The blank date is the default, so active and inactive sessions never read an end time.
        Date date = CustomTableUtil.getBlankDate();
        
        ServerSessionInterface session = ((SessionItem)getSessions()[nRow]).getSession();
        // State 2 is an ended session.
        if (session.getState() == 2) {
            // Converts the session's end-time Calendar into a Date for the cell.
            date = ((SessionItem)getSessions()[nRow]).getSession().getEndTime().getTime();
        }

        return date;
    }
}
