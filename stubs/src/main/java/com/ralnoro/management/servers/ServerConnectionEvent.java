// Stand-in for the vendor's server-management library: a server was connected (state 1) or disconnected (state 0).
package com.ralnoro.management.servers;

import java.util.EventObject;

public class ServerConnectionEvent extends EventObject
{
   private int m_iState;

   public ServerConnectionEvent(Object source, boolean connected)
   {
      super(source);
      m_iState = connected ? 1 : 0;
   }

   public int getState()
   {
      return m_iState;
   }
}
