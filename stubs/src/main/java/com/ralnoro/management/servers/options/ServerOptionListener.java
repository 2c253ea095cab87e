// Stand-in for the vendor's server-management library: listener for option changes.
package com.ralnoro.management.servers.options;

import java.util.EventListener;

public interface ServerOptionListener extends EventListener
{
   void serverOptionChanged(ServerOptionEvent event);
}
