// Stand-in for the vendor's local metadata API: gives the workspace factory's shared object store.
package com.ralnoro.metadata;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

public class MdObjectFactory
{
    public static MdObjectStore getStore()
    {
        try
        {
            return Workspace.getMdFactory().getStore();
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
            return null;
        }
    }
}
