// Stand-in for the vendor's server-management library: the log listeners of one server.
package com.ralnoro.management.servers.log;

import java.util.logging.Logger;

public interface ServerLogModelInterface
{
   void addServerLogListener(ServerLogListener listener);
   void removeServerLogListener(ServerLogListener listener);
   Logger getLogger();
}
