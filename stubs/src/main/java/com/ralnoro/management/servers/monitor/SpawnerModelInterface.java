// Stand-in for the vendor's server-management library: the spawner listeners of one spawner.
package com.ralnoro.management.servers.monitor;

import java.util.logging.Logger;

public interface SpawnerModelInterface
{
   void addSpawnerListener(SpawnerListener listener);
   void removeSpawnerListener(SpawnerListener listener);
   Logger getLogger();
}
