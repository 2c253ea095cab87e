// Stand-in for the vendor's workspace server helper: makes an editable copy of a metadata object in a new object store.
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.Workspace;

public class Server
{
    /** The object's copy in a new store (the caller disposes the store), or null when it cannot be read. */
    public static Root createNewEditableObject(Root object)
    {
        try
        {
            MdObjectStore store = Workspace.getMdFactory().createObjectStore();
            return (Root) Workspace.getMdFactory().createComplexMetadataObject(store, object);
        }
        catch (Exception e)
        {
            Workspace.getDefaultLogger().error("", e);
            return null;
        }
    }
}
