// Stand-in for the vendor's server-management library: the option listeners of one server.
package com.ralnoro.management.servers.options;

public interface ServerOptionModelInterface
{
   void addServerOptionListener(ServerOptionListener listener);
   void removeServerOptionListener(ServerOptionListener listener);
}
