// Stand-in for the vendor's table row model: the rows' order of a WsTable; tells its listeners when rows move or are remapped.
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

public class WsDefaultTableRowModel
{
    private final List<WsTableRowModelListener> m_listeners = new ArrayList<WsTableRowModelListener>();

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
}
