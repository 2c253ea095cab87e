// Stand-in for the vendor's server-management library: an option value changed.
package com.ralnoro.management.servers.options;

import java.util.EventObject;

public class ServerOptionEvent extends EventObject
{
   private String m_strName;

   public ServerOptionEvent(Object source, String name)
   {
      super(source);
      m_strName = name;
   }

   public String getName()
   {
      return m_strName;
   }
}
