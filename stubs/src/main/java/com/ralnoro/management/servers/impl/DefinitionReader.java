// Stand-in for the vendor's server-management library: reads a server's definition (name, host,
// bridge port, properties, logical server) from the metadata store.
package com.ralnoro.management.servers.impl;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.management.MetadataFactory;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.Workspace;

public class DefinitionReader
{
   private DefinitionReader()
   {
   }

   private static Root find(MetaServerConnection connection, String id, String type) throws RemoteException, MdException
   {
      MdObjectStore store = MetadataFactory.getStore();
      if (store == null)
      {
         store = Workspace.getMdFactory().createObjectStore(null, "ServerManagement");
         MetadataFactory.setStore(store);
      }
      String strRepos = connection != null && connection.getReposId() != null ? connection.getReposId() : ServerUtil.getReposID(id);
      List lst = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, strRepos, type, 152,
         "<XMLSELECT search=\"*[@ID='" + id + "']\"/>");
      return lst == null || lst.isEmpty() ? null : (Root) lst.get(0);
   }

   public static ServerDefinition read(MetaServerConnection connection, String id, String hostID) throws RemoteException
   {
      ServerDefinition def = new ServerDefinition(id);
      try
      {
         Root obj = find(connection, id, "DeployedComponent");
         if (!(obj instanceof DeployedComponent))
            return def;
         DeployedComponent component = (DeployedComponent) obj;
         def.setName(component.getName());
         Machine machine = component.getAssociatedMachine();
         if (hostID != null)
         {
            Root host = find(connection, hostID, "Machine");
            if (host instanceof Machine)
               machine = (Machine) host;
         }
         if (machine != null && machine.getName().length() > 0)
            def.setHost(machine.getName());
         for (Object obj2 : component.getSourceConnections())
         {
            if (obj2 instanceof TCPIPConnection)
            {
               TCPIPConnection conn = (TCPIPConnection) obj2;
               if (def.getPort() == 0 || "Bridge".equalsIgnoreCase(conn.getApplicationProtocol()))
               {
                  def.setPort(conn.getPort());
                  if (machine == null && conn.getHostName() != null && conn.getHostName().length() > 0)
                     def.setHost(conn.getHostName());
               }
            }
         }
         for (Object prop : component.getProperties())
            def.getProperties().put(((Property) prop).getPropertyName(), ((Property) prop).getDefaultValue());
         for (Object user : component.getUsedByComponents())
         {
            if (user instanceof LogicalServer)
            {
               def.setLogicalServerID(((LogicalServer) user).getFQID());
               break;
            }
         }
      }
      catch (MdException exc)
      {
         throw new RemoteException(exc.getLocalizedMessage(), exc);
      }
      return def;
   }

   /** A logical server's definition; its server components' ids go into componentIDs. */
   public static ServerDefinition readLogical(MetaServerConnection connection, String id, List<String> componentIDs) throws RemoteException
   {
      ServerDefinition def = new ServerDefinition(id);
      try
      {
         Root obj = find(connection, id, "LogicalServer");
         if (obj instanceof LogicalServer)
         {
            LogicalServer server = (LogicalServer) obj;
            def.setName(server.getName());
            for (Object comp : server.getUsingComponents())
               componentIDs.add(((Root) comp).getFQID());
         }
      }
      catch (MdException exc)
      {
         throw new RemoteException(exc.getLocalizedMessage(), exc);
      }
      return def;
   }
}
