package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.wadmin.visuals.TableColumnsPropertyTab2;

/**
 * TableColumnsPropertyTab is a <code>JPropertyTab</code> GUI widget. It
 * displays the table columns. This is an extension of the
 * TableColumnsPropertyTab2 metadata format class that uses a
 * <code>TableColumnPanel</code> as its table panel.
 */
public class TableColumnsPropertyTab extends TableColumnsPropertyTab2 {
    /**
     * Same value as in TableColumnPanel; changing it breaks reading objects serialized with the
     * old value.
     */
    private static final long serialVersionUID = 9200000001L;

    /**
     * Creates a new table column panel for the given table object.
     * 
     * @param oTable
     *                Reference to the <code>DataTable</code> object used to
     *                launch the table column property tab.
     * @param node
     *                NodeInterface that owns the column panel.
     */
    public TableColumnsPropertyTab (DataTable oTable, NodeInterface node) {
        super (oTable);
        // Replaces the panel made by the superclass before initialize and layoutWidgets run, so
        // both work on the TableColumnPanel.
        m_pnlTable = new TableColumnPanel (oTable, node);
        initialize ();
        layoutWidgets ();
    }
}
