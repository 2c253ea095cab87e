// Stand-in for the vendor's server-management library: the connection listeners of one server.
package com.ralnoro.management.servers;

public interface ServerConnectionModelInterface
{
   void addServerConnectionListener(ServerConnectionListener listener);
   void removeServerConnectionListener(ServerConnectionListener listener);
   void fireServerConnectionChanged(ServerConnectionEvent event);
}
