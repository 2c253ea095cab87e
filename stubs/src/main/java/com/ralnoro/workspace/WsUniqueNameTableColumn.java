// Stand-in for the vendor's unique-name table column: text cells whose new rows take a name no other row of the column has.
package com.ralnoro.workspace;

import javax.swing.table.TableModel;

public class WsUniqueNameTableColumn extends WsStringTableColumn
{
    private static final long serialVersionUID = 1L;

    private final TableModel m_model;

    public WsUniqueNameTableColumn( TableModel model, int modelIndex, String name, int width, int maxLength )
    {
        super( modelIndex, name, width, maxLength );
        m_model = model;
    }

    /** "Untitled", or "Untitled N" with the first N no row of the column has. */
    public Object createDefaultValue()
    {
        String base = "Untitled";
        for ( int n = 1;; n++ )
        {
            String candidate = n == 1 ? base : base + " " + n;
            boolean used = false;
            for ( int row = 0; row < m_model.getRowCount() && !used; row++ )
            {
                used = candidate.equals( m_model.getValueAt( row, getModelIndex() ) );
            }
            if ( !used )
            {
                return candidate;
            }
        }
    }
}
