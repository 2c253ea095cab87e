// Stand-in for the vendor's server-management library: the session listeners of one server.
package com.ralnoro.management.servers.sessions;

import java.util.logging.Logger;

public interface ServerSessionModelInterface
{
   void addServerSessionListener(ServerSessionListener listener);
   void removeServerSessionListener(ServerSessionListener listener);
   Logger getLogger();
}
