// Stand-in for the vendor's library utility: the library as a client of a server sees it, and assigning a
// library on the workspace server (its libref becomes a schema of the server's database).
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerContext;

import java.rmi.RemoteException;

public class LibraryUtil
{
    private LibraryUtil()
    {
    }

    /** The library as the context's servers reach it (the stand-in's servers share one file system: itself). */
    public static SASLibrary getClientLibrary( SASLibrary library, ServerContext context )
    {
        return library;
    }

    public static SASLibrary getClientLibrary( SASLibrary library, WsAppServer server )
    {
        return library;
    }

    /** Assigns the library on the server; returns the server. */
    public static WsAppServer interactiveAccessPath( SASLibrary library, WsAppServer server ) throws AppServerException
    {
        try
        {
            server.assignLibref( library.getLibref() );
            return server;
        }
        catch ( RemoteException e )
        {
            throw new AppServerException( e.getMessage() );
        }
    }
}
