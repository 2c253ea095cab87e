// Stand-in for the vendor's server-management library: the state listeners of one server.
package com.ralnoro.management.servers.administrator;

public interface ServerStateModelInterface
{
   void addServerStateListener(ServerStateListener listener);
   void removeServerStateListener(ServerStateListener listener);
   void fireServerStateChanged(ServerStateEvent event);
}
