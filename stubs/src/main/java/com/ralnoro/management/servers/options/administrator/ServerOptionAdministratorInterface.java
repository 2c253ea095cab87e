// Stand-in for the vendor's server-management library: writing an option back to its server.
package com.ralnoro.management.servers.options.administrator;

import com.ralnoro.management.servers.ServerException;

public interface ServerOptionAdministratorInterface
{
   void update() throws ServerException;
}
