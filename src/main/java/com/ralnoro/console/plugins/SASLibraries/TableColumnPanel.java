package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.wadmin.model.ColumnsTableModel2;
import com.ralnoro.wadmin.visuals.TableColumnsPanel2;
import com.ralnoro.workspace.WsPopupMenuRequestListener;
import com.ralnoro.workspace.WsTable;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This is an extension of the TableColumnsPanel2 metadata format class. This
 * version of TableColumnsPanel2 adds a column authorization action to the
 * column table popup menu.
 */
public class TableColumnPanel extends TableColumnsPanel2 {
    /**
     * Same value as in TableColumnsPropertyTab; changing it breaks reading objects serialized with
     * the old value.
     */
    private static final long serialVersionUID = 9200000001L;

    protected ColumnAuthorizationAction m_authAction;
    protected NodeInterface m_node;

    /**
     * Creates the table panel for the table representation of a given physical
     * table.
     * 
     * @param oTable
     *                Reference to the <code>DataTable</code> whose columns
     *                are shown.
     * @param node
     *                NodeInterface that owns this panel.
     */
    public TableColumnPanel (DataTable oTable, NodeInterface node) {
        super (oTable);

        m_node = node;
    }

    /**
     * Exposes the superclass table so other classes, such as the authorization action, can reach
     * it.
     */
    public WsTable getColumnTable () {
        return m_tblColumns;
    }

    public ColumnsTableModel2 getColumnTableModel () {
        return m_mdlColumns;
    }

    public NodeInterface getNode () {
        return m_node;
    }

    /**
     * Calls the superclass setup first and then swaps the popup listener on m_tblColumns, so the
     * superclass setup cannot overwrite the extended menu.
     */
    protected void initialize () {
        super.initialize ();
        m_tblColumns.setTablePopupMenuRequestListener (new ExtendedTablePopupMenuListener ());

        // Create the authorization action.
        m_authAction = new ColumnAuthorizationAction (this);
    }

    public class ExtendedTablePopupMenuListener implements WsPopupMenuRequestListener {
        /**
         * Builds a new menu on each request, with the inherited actions in their usual order and
         * the authorization item last.
         */
        public void popupMenuRequested (MouseEvent e) {
            JPopupMenu mnuPopup = new ToolTipStrippingJPopupMenu ();
            mnuPopup.add (new JMenuItem (m_actNew));
            mnuPopup.add (new JMenuItem (m_actImport));
            mnuPopup.add (new JMenuItem (m_actDelete));
            mnuPopup.addSeparator ();
            mnuPopup.add (new JMenuItem (m_actNotes));
            mnuPopup.add (new JMenuItem (m_actExtAttrs));
            mnuPopup.add (new JMenuItem (m_authAction));

            // The event source must be a Component; the menu opens at the click point in that
            // component's coordinates.
            mnuPopup.show ((Component) e.getSource (), e.getX (), e.getY ());
        }
    }
}
