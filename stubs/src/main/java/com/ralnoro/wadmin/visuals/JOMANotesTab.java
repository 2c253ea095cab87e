// Stand-in for the vendor's Notes tab: shows a metadata object's notes (its "Notes"
// association's text objects), read only.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JOMANotesTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;

    protected Root m_object;
    protected JTextArea m_notes = new JTextArea( 8, 30 );

    public JOMANotesTab( Root object )
    {
        m_object = object;
        m_notes.setEditable( false );
    }

    protected void layoutWidgets()
    {
        setLayout( new BorderLayout() );
        add( new JScrollPane( m_notes ), BorderLayout.CENTER );
    }

    public void moveDataToView()
    {
        StringBuffer text = new StringBuffer();
        try
        {
            java.util.List notes = m_object.getAssociation( "Notes" );
            for ( int i = 0; i < notes.size(); i++ )
            {
                Object value = ( (Root) notes.get( i ) ).getAttrs().get( "StoredText" );
                text.append( value == null ? "" : value ).append( '\n' );
            }
        }
        catch ( Exception ex )
        {
            text.append( ex.getLocalizedMessage() );
        }
        m_notes.setText( text.toString() );
    }
}
