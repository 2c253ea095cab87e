// Stand-in for the vendor's server-management library: monitoring of a running server.
package com.ralnoro.management.servers.monitor;

import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.clients.ServerClientInterface;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.management.servers.log.ServerLogInterface;
import com.ralnoro.management.servers.log.ServerLogFilter;

public interface ServerMonitorInterface
{
   ServerClientInterface[] getServerClients() throws ServerException;
   ServerSessionInterface[] getServerSessions() throws ServerException;
   ServerOptionInterface[] getServerOptions() throws ServerException;
   ServerLogInterface getServerLog(ServerLogFilter filter) throws ServerException;
}
