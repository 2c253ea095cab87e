// Stand-in for the vendor's server-management library: the registry of running servers, built from
// the server definitions in the metadata store, with one listener model per server.
package com.ralnoro.management.servers;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.ralnoro.management.MetadataFactory;
import com.ralnoro.management.MetadataInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateModelInterface;
import com.ralnoro.management.servers.impl.ConnectSpawnedServerImpl;
import com.ralnoro.management.servers.impl.DefinitionReader;
import com.ralnoro.management.servers.impl.LogicalServerImpl;
import com.ralnoro.management.servers.impl.MetadataServerProcess;
import com.ralnoro.management.servers.impl.RunningServer;
import com.ralnoro.management.servers.impl.ServerDefinition;
import com.ralnoro.management.servers.impl.ServerModel;
import com.ralnoro.management.servers.impl.SpawnedServer;
import com.ralnoro.management.servers.impl.SpawnerServer;
import com.ralnoro.management.servers.log.ServerLogModelInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.monitor.SpawnerModelInterface;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.management.servers.options.ServerOptionModelInterface;
import com.ralnoro.management.servers.sessions.ServerSessionModelInterface;
import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.user.UserContextInterface;

public class ServerFactory
{
   /** The class identifier of metadata servers. */
   private static final String METADATA_SERVER = "0217e202-b560-11db-ad91-001083ff6836";

   private static final Map s_servers = new ConcurrentHashMap();
   private static final Map s_sessions = new ConcurrentHashMap();
   private static final Map<Object, ServerModel> s_models = new HashMap<>();
   private static final Map<String, SpawnerServer> s_spawners = new HashMap<>();
   private static final Map<ServerFactoryListener, String[]> s_listeners = new HashMap<>();

   private ServerFactory()
   {
   }

   /** Starts a fresh registry. */
   public static synchronized void initialize()
   {
      s_servers.clear();
      s_sessions.clear();
      s_models.clear();
      s_spawners.clear();
   }

   /** Drops every server and listener. */
   public static synchronized void dispose()
   {
      initialize();
      s_listeners.clear();
   }

   public static void setStore(MdObjectStore store)
   {
      MetadataFactory.setStore(store);
   }

   /** Servers by ServerUtil.getServerMapKey(id, hostID). */
   public static Map getServers()
   {
      return s_servers;
   }

   /** Sessions of all servers by session id. */
   public static Map getServerSessions()
   {
      return s_sessions;
   }

   /** The running server of a server component, read from its metadata definition. */
   public static ServerInterface newServer(MetaServerConnection connection, String id, String hostID, String type,
      Properties properties, UserContextInterface userContext) throws RemoteException
   {
      ServerDefinition def = DefinitionReader.read(connection, id, hostID);
      if (properties != null)
      {
         for (String strName : properties.stringPropertyNames())
            def.getProperties().put(strName, properties.getProperty(strName));
      }
      RunningServer server;
      if ("IOM Spawner".equalsIgnoreCase(type))
      {
         server = new SpawnerServer(id, hostID, type, def, userContext);
         synchronized (ServerFactory.class)
         {
            s_spawners.put(def.getHost().toLowerCase(), (SpawnerServer) server);
         }
      }
      else if ("Connect Spawner".equalsIgnoreCase(type))
         server = new ConnectSpawnedServerImpl(id, hostID, type, def, userContext);
      else if (ServerUtil.supportsMultipleHosts(type))
         server = new SpawnedServer(id, hostID, type, def, userContext);
      else if (METADATA_SERVER.equalsIgnoreCase(type) && MetadataServerProcess.isConsoleServer(def))
         server = new MetadataServerProcess(id, hostID, type, def, userContext);
      else
         server = new RunningServer(id, hostID, type, def, userContext);
      register(ServerUtil.getServerMapKey(id, hostID), server);
      return server;
   }

   /** The logical server of a logical server definition. */
   public static LogicalServerInterface newLogicalServer(MetaServerConnection connection, String id, String type,
      Properties properties, UserContextInterface userContext) throws RemoteException
   {
      List<String> lstComponents = new ArrayList<>();
      ServerDefinition def = DefinitionReader.readLogical(connection, id, lstComponents);
      LogicalServerImpl server = new LogicalServerImpl(id, type, def, lstComponents, userContext);
      register(id, server);
      return server;
   }

   private static void register(String key, MetadataInterface server)
   {
      MetadataInterface old = (MetadataInterface) s_servers.put(key, server);
      ServerFactoryEvent event = new ServerFactoryEvent(ServerFactory.class, key, old, server);
      List<ServerFactoryListener> lst;
      synchronized (ServerFactory.class)
      {
         lst = new ArrayList<>();
         for (Map.Entry<ServerFactoryListener, String[]> entry : s_listeners.entrySet())
         {
            for (String strID : entry.getValue())
            {
               if (key.equalsIgnoreCase(strID))
                  lst.add(entry.getKey());
            }
         }
      }
      for (ServerFactoryListener listener : lst)
      {
         if (old == null)
            listener.serverAdded(event);
         else
            listener.serverModified(event);
      }
   }

   /** The spawner of a host; one that no metadata defines yet is held until its definition is read. */
   public static synchronized SpawnerInterface getSpawnerForHost(String host)
   {
      SpawnerServer spawner = s_spawners.get(host.toLowerCase());
      if (spawner == null)
      {
         ServerDefinition def = new ServerDefinition("Object Spawner - " + host);
         def.setHost(host);
         spawner = new SpawnerServer("", null, "IOM Spawner", def, null);
         s_spawners.put(host.toLowerCase(), spawner);
      }
      return spawner;
   }

   public static synchronized void addServerFactoryListener(ServerFactoryListener listener, String[] ids)
   {
      s_listeners.put(listener, ids);
   }

   public static synchronized void removeServerFactoryListener(ServerFactoryListener listener)
   {
      s_listeners.remove(listener);
   }

   private static synchronized ServerModel model(Object server)
   {
      ServerModel model = s_models.get(server);
      if (model == null)
      {
         model = new ServerModel(((MetadataInterface) server).getLogger());
         s_models.put(server, model);
      }
      return model;
   }

   public static ServerConnectionModelInterface getServerConnectionModel(ServerInterface server)
   {
      return model(server);
   }

   public static ServerStateModelInterface getServerStateModel(ServerAdministratorInterface server)
   {
      return model(server);
   }

   public static ServerSessionModelInterface getServerSessionModel(ServerMonitorInterface server)
   {
      return model(server);
   }

   public static ServerOptionModelInterface getServerOptionModel(ServerMonitorInterface server)
   {
      return model(server);
   }

   public static ServerLogModelInterface getServerLogModel(ServerMonitorInterface server)
   {
      return model(server);
   }

   public static SpawnerModelInterface getSpawnerModel(SpawnerMonitorInterface server)
   {
      return model(server);
   }
}
