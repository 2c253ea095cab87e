// Stand-in for the vendor's workspace table row event.
package com.ralnoro.workspace;

import com.ralnoro.swing.visuals.tableview.TableRowModelEvent;

public class WsTableRowModelEvent extends TableRowModelEvent
{
    private static final long serialVersionUID = 1L;

    public WsTableRowModelEvent( Object source, int firstRow, int lastRow )
    {
        super( source, firstRow, lastRow );
    }
}
