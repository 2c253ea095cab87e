// Stand-in for the vendor's selection change event of a view.
package com.ralnoro.workspace;

import java.util.EventObject;

public class WsSelectionChangedEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public WsSelectionChangedEvent( Object source )
    {
        super( source );
    }
}
