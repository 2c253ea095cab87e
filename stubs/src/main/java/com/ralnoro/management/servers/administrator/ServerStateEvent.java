// Stand-in for the vendor's server-management library: a server changed its state.
package com.ralnoro.management.servers.administrator;

import java.util.EventObject;

public class ServerStateEvent extends EventObject
{
   private String m_strState;

   public ServerStateEvent(Object source, String state)
   {
      super(source);
      m_strState = state;
   }

   public String getState()
   {
      return m_strState;
   }
}
