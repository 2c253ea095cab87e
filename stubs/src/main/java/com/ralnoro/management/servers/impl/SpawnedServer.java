// Stand-in for the vendor's server-management library: a server whose processes the spawner of its
// host launches, one per connection.
package com.ralnoro.management.servers.impl;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.management.servers.InstanceServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.SpawnedServerInterface;
import com.ralnoro.services.user.UserContextInterface;

public class SpawnedServer extends RunningServer implements SpawnedServerInterface
{
   private final List<InstanceServer> m_instances = new ArrayList<>();

   public SpawnedServer(String id, String hostID, String type, ServerDefinition def, UserContextInterface userContext)
   {
      super(id, hostID, type, def, userContext);
      m_bSessions = false;
   }

   protected void onConnect() throws ServerException
   {
      InstanceServer instance = ((SpawnerServer) getSpawner()).launch(this);
      synchronized (m_instances)
      {
         m_instances.add(instance);
      }
   }

   protected void onDisconnect()
   {
      List<InstanceServer> lstEnded;
      synchronized (m_instances)
      {
         lstEnded = new ArrayList<>(m_instances);
         m_instances.clear();
      }
      for (InstanceServer instance : lstEnded)
         instance.end();
   }

   public InstanceServerInterface[] getInstanceServers()
   {
      synchronized (m_instances)
      {
         return m_instances.toArray(new InstanceServerInterface[0]);
      }
   }

   void removed(InstanceServer instance)
   {
      synchronized (m_instances)
      {
         m_instances.remove(instance);
      }
   }
}
