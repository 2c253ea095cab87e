// Stand-in for the vendor's string table column: text cells of at most a maximum length.
package com.ralnoro.workspace;

public class WsStringTableColumn extends WsAbstractTableColumn
{
    private static final long serialVersionUID = 1L;

    private final int m_maxLength;

    public WsStringTableColumn( int modelIndex )
    {
        this( modelIndex, "", 75 );
    }

    public WsStringTableColumn( int modelIndex, String name, int width )
    {
        this( modelIndex, name, width, Integer.MAX_VALUE );
    }

    public WsStringTableColumn( int modelIndex, String name, int width, int maxLength )
    {
        super( modelIndex, name, width );
        m_maxLength = maxLength <= 0 ? Integer.MAX_VALUE : maxLength;
        setColumnClass( String.class );
    }

    public int getMaxLength()
    {
        return m_maxLength;
    }

    public Object createDefaultValue()
    {
        return "";
    }

    private int m_iconColumn = -1;

    /** Cells of this column show the icon held in the model column. */
    public void setIconColumn( int modelColumn )
    {
        m_iconColumn = modelColumn;
    }

    public int getIconColumn()
    {
        return m_iconColumn;
    }
}
