/*
 * Defines the shared base for the session table's columns: it holds the node and the array of
 * session rows, and each subclass supplies only the column's name, type, position and the cell
 * value for a row. Row numbers passed in by the table index straight into the session array, so
 * every cell lookup and action lookup depends on that array matching the rows shown. The same
 * end-session action serves both the context menu and the toolbar. Sessions are added and removed
 * by swapping in a new array under the object lock, never by editing the current one.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.console.plugins.servers.actions.EndSessionAction;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.management.servers.sessions.administrator.ServerSessionAdministratorInterface;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class SessionColumn implements CustomTableColumnInterface {
    private NodeInterface m_node = null;
    /**
     * Row n of the table is element n of this array. The constructor stores the caller's array
     * itself, not a copy.
     */
    private ElementInterface[] m_sessionArray = new ElementInterface[0];

    public SessionColumn(NodeInterface node, ElementInterface[] sessions) {
        m_node = node;
        m_sessionArray = sessions;
    }

    @Override
    abstract public String getColumnName();

    @Override
    abstract public int getColumnType();

    @Override
    public int getDefaultWidth() {
        return 200;
    }

    @Override
    abstract public int getIndex();

    @Override
    abstract public Object getDisplayValue(int nRow);

    @Override
    public List getContextMenuActions(int[] nSelectedRows) {
        // Any selection that is not empty yields exactly one entry, the end-session action. An
        // empty selection yields an empty list, never null.
        List contextMenuActionsList = new Vector();

        // Do not show any actions if nothing is selected.
        if (nSelectedRows.length == 0) {
            return contextMenuActionsList;
        }

        boolean bEnableEndAction = false;

        // Each selected session is cast twice, to SessionItem and then to the administrator
        // interface, so every selected row must hold objects that support both.
        ServerSessionAdministratorInterface[] ssnAdminArray = new ServerSessionAdministratorInterface[nSelectedRows.length];

        for (int nRowIndex = 0; nRowIndex < nSelectedRows.length; nRowIndex++) {
            ElementInterface item = m_sessionArray[nSelectedRows[nRowIndex]];
            ServerSessionInterface session = ((SessionItem)item).getSession();
            ssnAdminArray[nRowIndex] = (ServerSessionAdministratorInterface)session;

            // State 0 is active, 1 is inactive; only those sessions can be ended.
            if (!bEnableEndAction && (session.getState() == 0 || session.getState() == 1)) {
                bEnableEndAction = true;
            }
        }

        // The action receives every selected session, ended ones included. Only the enabled flag
        // reflects the states.
        EndSessionAction endAction = new EndSessionAction(ssnAdminArray);
        endAction.setEnabled(bEnableEndAction);
        contextMenuActionsList.add(endAction);
        return contextMenuActionsList;
    }

    @ Override
    public List getToolbarActions(int[] nSelectedRows) {
        List toolBarActionsList = new Vector();
        // Reuses the context menu entries, so the toolbar offers the same actions for the same
        // selection. Any null entries are dropped.
        toolBarActionsList.addAll(getContextMenuActions(nSelectedRows));
        while (toolBarActionsList.contains(null)) toolBarActionsList.remove(null);
        return toolBarActionsList;
    }

    @ Override
    public List getHeaderContextMenuActions() {
        return null; 
    }

    @ Override
    public List getRowHeaderContextMenuActions(int[] nRows) {
        return null;
    }

    public ElementInterface getElementInterface(int nIndex) {
        return m_sessionArray[nIndex];
    }
    
    @Override
    public Comparator getComparator() {
        return null;
    }

    @Override
    public boolean isInitiallyHidden() {
        return false;
    }

    protected NodeInterface getNode() {
        return m_node;
    }

    public ElementInterface[] getSessions() {
        return m_sessionArray;
    }

    /**
     * Copies into an array one longer and appends the new session as the last row. Because the
     * field is replaced rather than changed, a caller still holding the old array from getSessions
     * keeps its old view.
     */
    public synchronized void addSession(ElementInterface session) {
        // Create a larger session array and populate it with both
        // the existing sessions and the new one.
        ElementInterface[] sessionArray = new ElementInterface[m_sessionArray.length + 1];

        for (int nSessionIndex = 0; nSessionIndex < m_sessionArray.length; nSessionIndex++) {
            sessionArray[nSessionIndex] = m_sessionArray[nSessionIndex];
        }

        sessionArray[sessionArray.length - 1] = session;
        m_sessionArray = sessionArray;
    }

    /**
     * Matches by reference identity, not equals. The session must be in the array, since the new
     * array is exactly one shorter than the old one.
     */
    public synchronized void removeSession(ElementInterface session) {
        // Create a smaller array for sessions and populate that new
        // array with all but this session, and set it to be the
        // new session list.
        ElementInterface[] sessionArray = new ElementInterface[m_sessionArray.length - 1];
        int nIndex = -1;

        for (int nSessionIndex = 0; nSessionIndex < m_sessionArray.length; nSessionIndex++) {
            ElementInterface s = m_sessionArray[nSessionIndex];

            if (s != session) {
                sessionArray[++nIndex] = s;
            }
        }

        m_sessionArray = sessionArray;
    }

}
