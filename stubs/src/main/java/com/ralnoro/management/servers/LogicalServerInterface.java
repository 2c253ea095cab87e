// Stand-in for the vendor's server-management library: a logical server (a group of server components).
package com.ralnoro.management.servers;

import com.ralnoro.management.MetadataInterface;

public interface LogicalServerInterface extends MetadataInterface
{
   ApplicationServerInterface getApplicationServer();
}
