// Stand-in for the vendor's server-management library: ending a session.
package com.ralnoro.management.servers.sessions.administrator;

import com.ralnoro.management.servers.ServerException;

public interface ServerSessionAdministratorInterface
{
   void end() throws ServerException;
}
