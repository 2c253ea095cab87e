// Stand-in for the vendor's server-management library: an entry was written to a server log.
package com.ralnoro.management.servers.log;

import java.util.EventObject;

public class ServerLogEvent extends EventObject
{
   private String m_strMessage;

   public ServerLogEvent(Object source, String message)
   {
      super(source);
      m_strMessage = message;
   }

   public String getMessage()
   {
      return m_strMessage;
   }
}
