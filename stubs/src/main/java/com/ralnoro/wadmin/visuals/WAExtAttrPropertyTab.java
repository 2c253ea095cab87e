// Stand-in for the vendor's Extended Attributes tab: lists a metadata object's attributes.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class WAExtAttrPropertyTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;

    protected Root m_object;
    protected DefaultTableModel m_model = new DefaultTableModel( new Object[] { "Name", "Value" }, 0 );

    public WAExtAttrPropertyTab( Root object )
    {
        m_object = object;
    }

    protected void layoutWidgets()
    {
        setLayout( new BorderLayout() );
        add( new JScrollPane( new JTable( m_model ) ), BorderLayout.CENTER );
    }

    public void moveDataToView()
    {
        m_model.setRowCount( 0 );
        try
        {
            for ( Iterator it = m_object.getAttrs().entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) it.next();
                m_model.addRow( new Object[] { entry.getKey(), entry.getValue() } );
            }
        }
        catch ( java.rmi.RemoteException ex )
        {
            m_model.addRow( new Object[] { "", ex.getLocalizedMessage() } );
        }
    }
}
