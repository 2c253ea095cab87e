// Stand-in for the vendor's server-management library: a session a connect spawner launched.
package com.ralnoro.management.servers;

public interface ConnectSpawnedServerInterface
{
   String getHost();
   String getServerName();
   String getUser();
   void setUser(String user);
}
