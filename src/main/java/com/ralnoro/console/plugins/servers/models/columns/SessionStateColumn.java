/*
 * Turns each session row's numeric state code into a localized word for a text column. The header
 * and every state word come from one resource bundle loaded for this class. Rows come from the
 * session array held by SessionColumn, so each must be a SessionItem or the cast throws.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.SessionItem;
import com.ralnoro.workspace.WAdminResource;

/**
 * Text column showing each session's state as a localized word.
 */
public class SessionStateColumn extends SessionColumn {
    
    /**
     * One static bundle serves all instances; it holds the header key, the three state words and
     * the shared Unknown text.
     */
    private static WAdminResource m_bundle = new WAdminResource(SessionStateColumn.class);

    public SessionStateColumn(NodeInterface node, ElementInterface[] sessions) {
        super(node, sessions);
    }

    @Override
    public String getColumnName() {
        return m_bundle.getString("SessionStateColumn.ColumnName.txt");
    }

    @Override
    public int getColumnType() {
        return ElementInterface.STRING_COLUMN_TYPE;
    }

    @Override
    public int getDefaultWidth() {
        return 70;
    }

    @Override
    public int getIndex() {
        return 3;
    }

    @Override
    public Object getDisplayValue(int nRow) {
        // Any state code other than 0, 1 or 2 is shown as Unknown.
        String strValue = m_bundle.getString("Common.Unknown.txt");
        
        // Need to translate session state codes to the corresponding user readable description.
        if (((SessionItem)getSessions()[nRow]).getSession().getState() == 0) {
            // Codes 0 and 1 are the ones SessionColumn counts as endable, so rows shown Active or
            // Inactive enable the End action.
            strValue = m_bundle.getString("SessionStateColumn.State.Active.txt");
        }
        else if (((SessionItem)getSessions()[nRow]).getSession().getState() == 1) {
            strValue = m_bundle.getString("SessionStateColumn.State.Inactive.txt");
        }
        else if (((SessionItem)getSessions()[nRow]).getSession().getState() == 2) {
            // For example, state 2 fails the first two tests and shows Ended.
            strValue = m_bundle.getString("SessionStateColumn.State.Ended.txt");
        }

        return strValue;
    }
        
}
