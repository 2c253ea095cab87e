// Stand-in for the vendor's server-management library: listener for server state changes.
package com.ralnoro.management.servers.administrator;

import java.util.EventListener;

public interface ServerStateListener extends EventListener
{
   void stateChanged(ServerStateEvent event);
}
