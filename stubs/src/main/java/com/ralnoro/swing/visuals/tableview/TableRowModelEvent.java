// Stand-in for the vendor's table row event: rows of a table view that were dragged, hidden or shown.
package com.ralnoro.swing.visuals.tableview;

import java.util.EventObject;

public class TableRowModelEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final int m_firstRow;
    private final int m_lastRow;

    public TableRowModelEvent( Object source, int firstRow, int lastRow )
    {
        super( source );
        m_firstRow = firstRow;
        m_lastRow = lastRow;
    }

    public int getFirstRow()
    {
        return m_firstRow;
    }

    public int getLastRow()
    {
        return m_lastRow;
    }
}
