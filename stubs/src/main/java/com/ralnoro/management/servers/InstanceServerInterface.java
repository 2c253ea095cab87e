// Stand-in for the vendor's server-management library: one launched process of a spawned server.
package com.ralnoro.management.servers;

import com.ralnoro.iom.SASIOMDefs.UUID;

public interface InstanceServerInterface extends ServerInterface
{
   UUID getUUID();
   String getProcessID() throws ServerException;
}
