// Stand-in for the vendor's boolean table column: check-box cells.
package com.ralnoro.workspace;

public class WsBooleanTableColumn extends WsAbstractTableColumn
{
    private static final long serialVersionUID = 1L;

    public WsBooleanTableColumn( int modelIndex, String name, int width )
    {
        this( modelIndex, name, width, false, true );
    }

    /**
     * @param isSorted whether the table starts sorted by this column
     * @param isEditable whether the user may tick the cells
     */
    public WsBooleanTableColumn( int modelIndex, String name, int width, boolean isSorted, boolean isEditable )
    {
        super( modelIndex, name, width );
        setColumnClass( Boolean.class );
        setSorted( isSorted );
        setEditable( isEditable );
    }

    public Object createDefaultValue()
    {
        return Boolean.FALSE;
    }
}
