// Stand-in for the vendor's server-management library: listener for connection changes.
package com.ralnoro.management.servers;

import java.util.EventListener;

public interface ServerConnectionListener extends EventListener
{
   void stateChanged(ServerConnectionEvent event);
}
