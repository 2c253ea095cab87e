// Stand-in for the vendor's server-management library: listener for the server registry.
package com.ralnoro.management.servers;

import java.util.EventListener;

public interface ServerFactoryListener extends EventListener
{
   void serverAdded(ServerFactoryEvent event);
   void serverDeleted(ServerFactoryEvent event);
   void serverModified(ServerFactoryEvent event);
}
