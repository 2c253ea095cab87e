// Stand-in for the vendor's table column base: a TableColumn that knows its value class,
// whether it is editable, and how its cells are drawn and edited.
package com.ralnoro.workspace;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class WsAbstractTableColumn extends TableColumn
{
    private static final long serialVersionUID = 1L;

    protected Class m_columnClass = Object.class;
    protected boolean m_bEditable = true;
    protected boolean m_bSorted;

    public WsAbstractTableColumn()
    {
        super();
    }

    public WsAbstractTableColumn( int iModelIndex, String sName, int cxWidth )
    {
        super( iModelIndex, cxWidth );
        setHeaderValue( sName );
        setIdentifier( sName );
    }

    public Class getColumnClass()
    {
        return m_columnClass;
    }

    public void setColumnClass( Class columnClass )
    {
        m_columnClass = columnClass;
    }

    public boolean isEditable()
    {
        return m_bEditable;
    }

    public void setEditable( boolean editable )
    {
        m_bEditable = editable;
    }

    public boolean isSorted()
    {
        return m_bSorted;
    }

    public void setSorted( boolean sorted )
    {
        m_bSorted = sorted;
    }

    public String getName()
    {
        Object header = getHeaderValue();
        return header == null ? "" : header.toString();
    }

    /**
     * @return the value a new row gets in this column
     */
    public abstract Object createDefaultValue();

    protected TableCellEditor createCellEditor()
    {
        return null;
    }

    protected TableCellRenderer createCellRenderer()
    {
        return null;
    }

    public TableCellRenderer getCellRenderer()
    {
        if ( super.getCellRenderer() == null )
        {
            setCellRenderer( createCellRenderer() );
        }
        return super.getCellRenderer();
    }

    public TableCellEditor getCellEditor()
    {
        if ( super.getCellEditor() == null )
        {
            setCellEditor( createCellEditor() );
        }
        return super.getCellEditor();
    }

    // ---- added for 020 schmgr tables: the order the column sorts by

    protected java.util.Comparator m_comparator;

    public void setComparator( java.util.Comparator comparator )
    {
        m_comparator = comparator;
    }

    public java.util.Comparator getComparator()
    {
        return m_comparator;
    }
}
