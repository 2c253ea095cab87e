// Stand-in for the vendor's server-management library: administration of a running server.
package com.ralnoro.management.servers.administrator;

import com.ralnoro.management.servers.ServerException;

public interface ServerAdministratorInterface
{
   /** Running, Paused, DeferredStop, Stopped or Unknown. */
   String getState() throws ServerException;
   boolean isAdministrator() throws ServerException;
   void start() throws ServerException;
   void stop() throws ServerException;
   void pause() throws ServerException;
   void resume() throws ServerException;
   void quiesce() throws ServerException;
   void refresh() throws ServerException;
   void resetCounters() throws ServerException;
   void clearCredentials() throws ServerException;
}
