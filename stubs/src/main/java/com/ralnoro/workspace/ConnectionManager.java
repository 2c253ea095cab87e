// Stand-in for the vendor's connection manager: holds the credentials cached for the servers
// the console connected to, and forgets them on request.
package com.ralnoro.workspace;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class ConnectionManager
{
    private static ConnectionManager s_instance = new ConnectionManager();
    private Map m_credentials = new HashMap();

    public static ConnectionManager getInstance()
    {
        return s_instance;
    }

    public void cacheCredentials( String server, Object credentials )
    {
        m_credentials.put( server, credentials );
    }

    public int getCachedCredentialsCount()
    {
        return m_credentials.size();
    }

    public void clearCredentialsCache() throws RemoteException
    {
        m_credentials.clear();
    }
}
