// Stand-in for the vendor's server-management library: a server that can be connected to.
package com.ralnoro.management.servers;

public interface ServerConnectorInterface
{
   void connect() throws ServerException;
   void disconnect() throws ServerException;
   /** The open connection, or null when not connected. */
   Object getServerConnection();
}
