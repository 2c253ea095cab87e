// Stand-in for the vendor's server-management library: monitoring of a spawner.
package com.ralnoro.management.servers.monitor;

import com.ralnoro.management.servers.ServerException;

public interface SpawnerMonitorInterface extends ServerMonitorInterface
{
   /** The number of server processes the spawner is running. */
   int getServerCount() throws ServerException;
}
