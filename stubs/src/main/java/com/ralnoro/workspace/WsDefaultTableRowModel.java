// Stand-in for the vendor's table row model: the rows' order of a WsTable; tells its listeners when rows move or are remapped.
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

public class WsDefaultTableRowModel
{
    private final List<WsTableRowModelListener> m_listeners = new ArrayList<WsTableRowModelListener>();

    public WsDefaultTableRowModel()
    {
        this( null );
    }

    /** @param table the table whose rows this model orders */
    public WsDefaultTableRowModel( javax.swing.JTable table )
    {
        m_table = table;
    }

    /** @return the selection of the rows (the table's row selection) */
    public javax.swing.ListSelectionModel getSelectionModel()
    {
        return m_table == null ? null : m_table.getSelectionModel();
    }

    public void addRowModelListener( WsTableRowModelListener listener )
    {
        m_listeners.add( listener );
    }

    public void removeRowModelListener( WsTableRowModelListener listener )
    {
        m_listeners.remove( listener );
    }

    public void fireRowDragged( int firstRow, int lastRow )
    {
        WsTableRowModelEvent e = new WsTableRowModelEvent( this, firstRow, lastRow );
        for ( WsTableRowModelListener l : new ArrayList<WsTableRowModelListener>( m_listeners ) )
        {
            l.rowDragged( e );
        }
    }

    public void fireRowsRemapped()
    {
        ChangeEvent e = new ChangeEvent( this );
        for ( WsTableRowModelListener l : new ArrayList<WsTableRowModelListener>( m_listeners ) )
        {
            l.rowsRemapped( e );
        }
    }

    // ---- added for 011 bilineage: the model row of each view row of the table

    private javax.swing.JTable m_table;

    void setTable( javax.swing.JTable table )
    {
        m_table = table;
    }

    public int[] getRowMappings()
    {
        int rows = m_table == null ? 0 : m_table.getRowCount();
        int[] map = new int[rows];
        for ( int i = 0; i < rows; i++ )
        {
            map[i] = m_table.convertRowIndexToModel( i );
        }
        return map;
    }
}
