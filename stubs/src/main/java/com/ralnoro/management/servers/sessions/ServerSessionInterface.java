// Stand-in for the vendor's server-management library: a session on a server.
package com.ralnoro.management.servers.sessions;

import java.util.Calendar;
import com.ralnoro.management.servers.ServerInterface;

public interface ServerSessionInterface
{
   String getID();
   String getOwner();
   /** 0 active, 1 inactive, 2 ended. */
   int getState();
   /** Seconds since the session was last used. */
   double getIdleTime();
   Calendar getStartTime();
   Calendar getEndTime();
   ServerInterface getServer();
}
