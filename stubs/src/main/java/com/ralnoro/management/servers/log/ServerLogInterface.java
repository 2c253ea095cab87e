// Stand-in for the vendor's server-management library: the text of a server log.
package com.ralnoro.management.servers.log;

public interface ServerLogInterface
{
   StringBuffer getLog();
}
