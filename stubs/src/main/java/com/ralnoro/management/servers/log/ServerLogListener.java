// Stand-in for the vendor's server-management library: listener for new log entries.
package com.ralnoro.management.servers.log;

import java.util.EventListener;

public interface ServerLogListener extends EventListener
{
   void entryLogged(ServerLogEvent event);
}
