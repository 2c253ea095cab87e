// Stand-in for the vendor's server-management library: a connect spawner, which starts one session
// server per signed-on client.
package com.ralnoro.management.servers.impl;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.management.servers.ConnectSpawnedServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.SpawnerInterface;
import com.ralnoro.management.servers.clients.ServerClientInterface;
import com.ralnoro.services.user.UserContextInterface;

public class ConnectSpawnedServerImpl extends RunningServer
{
   public ConnectSpawnedServerImpl(String id, String hostID, String type, ServerDefinition def, UserContextInterface userContext)
   {
      super(id, hostID, type, def, userContext);
      m_bSessions = false;
   }

   /** The servers it launched: one per connected client. */
   public ConnectSpawnedServerInterface[] getLaunchedServers(SpawnerInterface spawner) throws ServerException
   {
      List<ConnectSpawnedServerInterface> lst = new ArrayList<>();
      for (final ServerClientInterface client : getServerClients())
      {
         lst.add(new ConnectSpawnedServerInterface()
         {
            public String getHost() { return client.getHost(); }
            public String getServerName() { return getName(); }
            public String getUser() { return client.getUser(); }
            public void setUser(String user) { client.setUser(user); }
         });
      }
      return lst.toArray(new ConnectSpawnedServerInterface[0]);
   }

   /** The launched server of this console's own client only. */
   public ConnectSpawnedServerInterface[] getSpawnedSingleServerArray(SpawnerInterface spawner) throws ServerException
   {
      ConnectSpawnedServerInterface[] ary = getLaunchedServers(spawner);
      List<ConnectSpawnedServerInterface> lst = new ArrayList<>();
      for (ConnectSpawnedServerInterface server : ary)
      {
         if (server.getUser().equals(getUserName()))
            lst.add(server);
      }
      return lst.toArray(new ConnectSpawnedServerInterface[0]);
   }
}
