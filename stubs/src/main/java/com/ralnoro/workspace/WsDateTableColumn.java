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
        Date value = m_defaultDate != null ? m_defaultDate : m_default;
        return value == null ? new Date() : new Date( value.getTime() );
    }

    // ---- added for 013 metadataManager (backup schedule times)

    private Date m_defaultDate;

    public WsDateTableColumn( int modelIndex, String name, int width )
    {
        this( modelIndex, name, width, null );
    }

    /** The date new rows take. */
    public void setDefaultDate( Date date )
    {
        m_defaultDate = date;
    }

    /** Shows and edits the column's dates in this format. */
    public void setDateFormat( final java.text.DateFormat format )
    {
        setCellRenderer( new javax.swing.table.DefaultTableCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            protected void setValue( Object value )
            {
                setText( value instanceof Date ? format.format( (Date) value ) : value == null ? "" : value.toString() );
            }
        } );
        setCellEditor( new javax.swing.DefaultCellEditor( new javax.swing.JTextField() )
        {
            private static final long serialVersionUID = 1L;

            public java.awt.Component getTableCellEditorComponent( javax.swing.JTable table, Object value,
                boolean selected, int row, int column )
            {
                return super.getTableCellEditorComponent( table,
                    value instanceof Date ? format.format( (Date) value ) : value, selected, row, column );
            }

            public Object getCellEditorValue()
            {
                try
                {
                    return format.parse( (String) super.getCellEditorValue() );
                }
                catch ( java.text.ParseException e )
                {
                    return null;
                }
            }

            public boolean stopCellEditing()
            {
                return getCellEditorValue() != null && super.stopCellEditing();
            }
        } );
    }
}
