// Stand-in for the vendor's server-management library: a registered server was added, deleted or replaced.
package com.ralnoro.management.servers;

import java.util.EventObject;
import com.ralnoro.management.MetadataInterface;

public class ServerFactoryEvent extends EventObject
{
   private String m_strServerID;
   private MetadataInterface m_oldServer;
   private MetadataInterface m_newServer;

   public ServerFactoryEvent(Object source, String serverID, MetadataInterface oldServer, MetadataInterface newServer)
   {
      super(source);
      m_strServerID = serverID;
      m_oldServer = oldServer;
      m_newServer = newServer;
   }

   /** The map key of the server (see ServerUtil.getServerMapKey). */
   public String getServerID()
   {
      return m_strServerID;
   }

   public MetadataInterface getOldServer()
   {
      return m_oldServer;
   }

   public MetadataInterface getNewServer()
   {
      return m_newServer;
   }
}
