// Stand-in for the vendor's server-management library: a spawner started, ended or failed to start a process.
package com.ralnoro.management.servers.monitor;

import java.util.EventObject;

public class SpawnerEvent extends EventObject
{
   private String m_strID;
   private String m_strName;

   public SpawnerEvent(Object source, String id, String name)
   {
      super(source);
      m_strID = id;
      m_strName = name;
   }

   /** The process's UUID text. */
   public String getID()
   {
      return m_strID;
   }

   public String getName()
   {
      return m_strName;
   }
}
