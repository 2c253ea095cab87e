/*
 * Shows roughly when each inactive session went idle. For state 1 it subtracts the session's idle
 * time in seconds from the current clock, and every other state shows the blank date. The column
 * uses the type code 6, a width of 160 and position 4.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.console.utils.CustomTableUtil;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Calendar;
import java.util.Date;

public class SessionIdleTimeColumn extends SessionColumn {
    
    private static WAdminResource m_bundle = new WAdminResource(SessionIdleTimeColumn.class);

    public SessionIdleTimeColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("SessionIdleTimeColumn.ColumnName.txt");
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
        return 4;
    }
    
    @Override
    public Object getDisplayValue(int nRow) {
        Date date = CustomTableUtil.getBlankDate();
        
        ServerSessionInterface session = ((SessionItem)getSessions()[nRow]).getSession();
        
        // Only show relevant dates (state 1 is an inactive session).
        if (session.getState() == 1) {
            // Passing the value through a string and a Double turns it into whole seconds and
            // drops any fraction. For example, an idle time of 90.7 becomes 90, and 90000 ms is
            // subtracted from now. Because the result depends on the current time, the same
            // session gives a different date on each call.
            long lngIdleSince = System.currentTimeMillis() - (Double.valueOf(Double.toString(session.getIdleTime())).longValue() * 1000);

            // A Calendar is used only to turn the millisecond value into a Date.
            Calendar cdr = Calendar.getInstance();
            cdr.setTimeInMillis(lngIdleSince);
            date = cdr.getTime();
        }
        return date;
    }
       
}
