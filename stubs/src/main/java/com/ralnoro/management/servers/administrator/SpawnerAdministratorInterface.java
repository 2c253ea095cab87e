// Stand-in for the vendor's server-management library: administration of a spawner.
package com.ralnoro.management.servers.administrator;

import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ApplicationServerInterface;

public interface SpawnerAdministratorInterface extends ServerAdministratorInterface
{
   void refresh(ApplicationServerInterface server) throws ServerException;
}
