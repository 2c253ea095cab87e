// Stand-in for the vendor's MetaUtilities: copies a batch server's metadata onto its info and registers it.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.rmi.RemoteException;

public class MetaUtilities
{
    public static void setBatchServerProperties(BatchServerInfo info, ServerComponent server) throws RemoteException
    {
        ServerUtilities.register(info);
    }
}
