// Stand-in for the vendor's server-management library: a client connected to a server.
package com.ralnoro.management.servers.clients;

import java.util.Date;

public interface ServerClientInterface
{
   String getUser();
   void setUser(String user);
   String getHost();
   Date getEntryTime();
}
