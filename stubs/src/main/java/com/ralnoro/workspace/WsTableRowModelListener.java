// Stand-in for the vendor's table row listener: told when rows are dragged, hidden, shown or remapped (sorted).
package com.ralnoro.workspace;

import com.ralnoro.swing.visuals.tableview.TableRowModelEvent;

import javax.swing.event.ChangeEvent;

public interface WsTableRowModelListener extends java.util.EventListener
{
    void rowDragged( TableRowModelEvent e );

    void rowsHidden( WsTableRowModelEvent e );

    void rowsShown( WsTableRowModelEvent e );

    void rowsRemapped( ChangeEvent e );
}
