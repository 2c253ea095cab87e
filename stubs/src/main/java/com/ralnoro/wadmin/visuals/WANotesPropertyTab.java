// Stand-in for the vendor's editable Notes tab: the text of a metadata object's notes, read from and written back to its "Notes" association.
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;

public class WANotesPropertyTab extends JOMANotesTab
{
    private static final long serialVersionUID = 1L;

    public WANotesPropertyTab( Root object )
    {
        super( object );
        setName( "Notes" );
        m_notes.setEditable( true );
    }

    /** Writes the text into the object's first note, making one when it has none. */
    public void moveDataToStore() throws MdException, RemoteException
    {
        String text = m_notes.getText().trim();
        List notes = m_object.getAssociation( "Notes" );
        if ( notes.isEmpty() )
        {
            if ( text.length() == 0 )
            {
                return;
            }
            TextStore note = (TextStore) Workspace.getMdFactory().createComplexMetadataObject(
                m_object.getObjectStore(), null, "Note", "TextStore", m_object.getRepositoryID(), null );
            notes.add( note );
        }
        ( (TextStore) notes.get( 0 ) ).setStoredText( text );
    }
}
