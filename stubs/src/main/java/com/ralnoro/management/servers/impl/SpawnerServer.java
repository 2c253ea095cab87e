// Stand-in for the vendor's server-management library: an object spawner on one host, which
// launches the processes of the spawned servers of that host.
package com.ralnoro.management.servers.impl;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.management.servers.ApplicationServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.SpawnerInterface;
import com.ralnoro.management.servers.administrator.SpawnerAdministratorInterface;
import com.ralnoro.management.servers.monitor.SpawnerEvent;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.services.user.UserContextInterface;

public class SpawnerServer extends RunningServer
   implements SpawnerInterface, SpawnerAdministratorInterface, SpawnerMonitorInterface
{
   public SpawnerServer(String id, String hostID, String type, ServerDefinition def, UserContextInterface userContext)
   {
      super(id, hostID, type, def, userContext);
      m_bSessions = false;
   }

   public SpawnerInterface getSpawner()
   {
      return this;
   }

   /** The spawned servers of this spawner's host. */
   public ServerInterface[] getServers() throws ServerException
   {
      List<ServerInterface> lst = new ArrayList<>();
      for (Object server : ServerFactory.getServers().values())
      {
         if (server instanceof SpawnedServer && ((SpawnedServer) server).getHost().equalsIgnoreCase(getHost()))
            lst.add((ServerInterface) server);
      }
      return lst.toArray(new ServerInterface[0]);
   }

   public int getServerCount() throws ServerException
   {
      int iCount = 0;
      for (ServerInterface server : getServers())
         iCount += ((SpawnedServer) server).getInstanceServers().length;
      return iCount;
   }

   public void refresh(ApplicationServerInterface server) throws ServerException
   {
      getLogger().info("Spawner " + getName() + " re-read the definition of " + server.getName() + ".");
   }

   /** Launches a process of a spawned server; fails while the spawner is not running. */
   synchronized InstanceServer launch(SpawnedServer server) throws ServerException
   {
      String strState = getState();
      if (!strState.equals("Running"))
      {
         String strMessage = "Spawner " + getName() + " on " + getHost() + " could not launch " + server.getName() + ": its state is " + strState + ".";
         getLogger().severe(strMessage);
         server.getLogger().severe(strMessage);
         getModel().fireSpawner(new SpawnerEvent(this, "", server.getName()), 2);
         throw new ServerException(strMessage);
      }
      InstanceServer instance = new InstanceServer(server);
      getLogger().info("Spawner " + getName() + " launched " + server.getName() + " as process " + instance.getProcessID() + ".");
      getModel().fireSpawner(new SpawnerEvent(this, instance.getUUIDText(), server.getName()), 0);
      return instance;
   }

   synchronized void ended(InstanceServer instance)
   {
      getLogger().info("Process " + instance.getDefinition().getProcessID() + " of " + instance.getName() + " ended.");
      getModel().fireSpawner(new SpawnerEvent(this, instance.getUUIDText(), instance.getName()), 1);
   }
}
