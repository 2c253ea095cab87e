// Stand-in for the vendor's server-management library: listener for sessions.
package com.ralnoro.management.servers.sessions;

import java.util.EventListener;

public interface ServerSessionListener extends EventListener
{
   void serverSessionStarted(ServerSessionEvent event);
   void serverSessionEnded(ServerSessionEvent event);
}
