// Stand-in for the vendor's server-management library: a spawner that launches server processes.
package com.ralnoro.management.servers;

public interface SpawnerInterface extends ServerInterface
{
   ServerInterface[] getServers() throws ServerException;
}
