// Stand-in for the vendor's date table column: date cells, new rows taking the given date.
package com.ralnoro.workspace;

import java.util.Date;

public class WsDateTableColumn extends WsAbstractTableColumn
{
    private static final long serialVersionUID = 1L;

    private final Date m_default;

    public WsDateTableColumn( int modelIndex, String name, int width, Date defaultValue )
    {
        super( modelIndex, name, width );
        m_default = defaultValue;
        setColumnClass( Date.class );
    }

    public Object createDefaultValue()
    {
        return m_default == null ? new Date() : new Date( m_default.getTime() );
    }
}
