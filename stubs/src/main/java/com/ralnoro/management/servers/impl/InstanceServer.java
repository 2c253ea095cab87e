// Stand-in for the vendor's server-management library: one process a spawner launched for a
// spawned server.
package com.ralnoro.management.servers.impl;

import java.util.concurrent.atomic.AtomicLong;

import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.management.servers.InstanceServerInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.SpawnerInterface;
import com.ralnoro.management.servers.ServerUtil;

public class InstanceServer extends RunningServer implements InstanceServerInterface
{
   private static final AtomicLong s_nextPid = new AtomicLong(ProcessHandle.current().pid() + 1);

   private final SpawnedServer m_parent;
   private final UUID m_uuid;

   InstanceServer(SpawnedServer parent)
   {
      super(parent.getID(), parent.getHostID(), parent.getType(), instanceDefinition(parent), null);
      m_parent = parent;
      m_uuid = ServerUtil.newUUID();
      m_bSessions = false;
      attach(parent.getHost() + ":" + parent.getPort() + "/" + getDefinition().getProcessID());
   }

   private static ServerDefinition instanceDefinition(SpawnedServer parent)
   {
      ServerDefinition def = parent.getDefinition().copy();
      def.setProcessID(s_nextPid.getAndIncrement());
      return def;
   }

   public UUID getUUID()
   {
      return m_uuid;
   }

   String getUUIDText()
   {
      return ServerUtil.convertUUIDToString(m_uuid);
   }

   public String getProcessID() throws ServerException
   {
      return String.valueOf(getDefinition().getProcessID());
   }

   public SpawnerInterface getSpawner()
   {
      return m_parent.getSpawner();
   }

   protected void onDisconnect()
   {
      try
      {
         if (getState().equals("Stopped"))
            end();
      }
      catch (ServerException exc)
      {
         getLogger().warning(exc.getLocalizedMessage());
      }
   }

   /** The process ends. */
   void end()
   {
      attach(null);
      m_parent.removed(this);
      ((SpawnerServer) getSpawner()).ended(this);
   }
}
