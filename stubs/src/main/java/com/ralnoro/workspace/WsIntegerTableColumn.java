// Stand-in for the vendor's integer table column: whole-number cells.
package com.ralnoro.workspace;

public class WsIntegerTableColumn extends WsAbstractTableColumn
{
    private static final long serialVersionUID = 1L;

    public WsIntegerTableColumn( int modelIndex, String name, int width )
    {
        super( modelIndex, name, width );
        setColumnClass( Integer.class );
    }

    public Object createDefaultValue()
    {
        return Integer.valueOf( 0 );
    }
}
