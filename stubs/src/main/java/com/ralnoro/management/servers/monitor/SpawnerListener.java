// Stand-in for the vendor's server-management library: listener for spawner events.
package com.ralnoro.management.servers.monitor;

import java.util.EventListener;

public interface SpawnerListener extends EventListener
{
   void serverStarted(SpawnerEvent event);
   void serverEnded(SpawnerEvent event);
   void serverFailed(SpawnerEvent event);
}
