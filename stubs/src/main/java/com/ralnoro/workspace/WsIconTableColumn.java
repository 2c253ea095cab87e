// Stand-in for the vendor's icon table column: cells showing an Icon.
package com.ralnoro.workspace;

public class WsIconTableColumn extends WsAbstractTableColumn
{
    private static final long serialVersionUID = 1L;

    public WsIconTableColumn( int modelIndex )
    {
        this( modelIndex, " ", 25 );
    }

    public WsIconTableColumn( int modelIndex, String name, int width )
    {
        super( modelIndex, name, width );
        setColumnClass( javax.swing.Icon.class );
        setEditable( false );
    }

    public Object createDefaultValue()
    {
        return null;
    }
}
