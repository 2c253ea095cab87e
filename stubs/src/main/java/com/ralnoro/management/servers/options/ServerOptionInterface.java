// Stand-in for the vendor's server-management library: an option of a running server.
package com.ralnoro.management.servers.options;

import com.ralnoro.management.OptionInterface;
import com.ralnoro.management.servers.ServerInterface;

public interface ServerOptionInterface extends OptionInterface
{
   ServerInterface getServer();
}
