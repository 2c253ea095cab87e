// Stand-in for the vendor's server-management library: a session started or ended.
package com.ralnoro.management.servers.sessions;

import java.util.EventObject;

public class ServerSessionEvent extends EventObject
{
   private String m_strID;

   public ServerSessionEvent(Object source, String id)
   {
      super(source);
      m_strID = id;
   }

   public String getID()
   {
      return m_strID;
   }
}
