// Stand-in for the vendor's server-management library: a running server known from its metadata definition.
package com.ralnoro.management.servers;

import com.ralnoro.management.MetadataInterface;

public interface ServerInterface extends MetadataInterface, ServerConnectorInterface
{
   /** The class identifier of the server component. */
   String getType();
   String getHost();
   SpawnerInterface getSpawner();
   LogicalServerInterface getLogicalServer();
}
