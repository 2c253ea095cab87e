// Stand-in for the vendor's server-management library: a server whose processes a spawner launches on demand.
package com.ralnoro.management.servers;

public interface SpawnedServerInterface extends ServerInterface
{
   InstanceServerInterface[] getInstanceServers();
}
