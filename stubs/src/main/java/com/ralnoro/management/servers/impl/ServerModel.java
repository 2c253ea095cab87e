// Stand-in for the vendor's server-management library: the listener lists of one running server.
package com.ralnoro.management.servers.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.management.servers.administrator.ServerStateListener;
import com.ralnoro.management.servers.administrator.ServerStateModelInterface;
import com.ralnoro.management.servers.log.ServerLogEvent;
import com.ralnoro.management.servers.log.ServerLogListener;
import com.ralnoro.management.servers.log.ServerLogModelInterface;
import com.ralnoro.management.servers.monitor.SpawnerEvent;
import com.ralnoro.management.servers.monitor.SpawnerListener;
import com.ralnoro.management.servers.monitor.SpawnerModelInterface;
import com.ralnoro.management.servers.options.ServerOptionEvent;
import com.ralnoro.management.servers.options.ServerOptionListener;
import com.ralnoro.management.servers.options.ServerOptionModelInterface;
import com.ralnoro.management.servers.sessions.ServerSessionEvent;
import com.ralnoro.management.servers.sessions.ServerSessionListener;
import com.ralnoro.management.servers.sessions.ServerSessionModelInterface;

public class ServerModel implements ServerConnectionModelInterface, ServerStateModelInterface,
   ServerSessionModelInterface, ServerOptionModelInterface, ServerLogModelInterface, SpawnerModelInterface
{
   private final Logger m_logger;
   private final List<ServerConnectionListener> m_connListeners = new CopyOnWriteArrayList<>();
   private final List<ServerStateListener> m_stateListeners = new CopyOnWriteArrayList<>();
   private final List<ServerSessionListener> m_sessionListeners = new CopyOnWriteArrayList<>();
   private final List<ServerOptionListener> m_optionListeners = new CopyOnWriteArrayList<>();
   private final List<ServerLogListener> m_logListeners = new CopyOnWriteArrayList<>();
   private final List<SpawnerListener> m_spawnerListeners = new CopyOnWriteArrayList<>();

   public ServerModel(Logger logger)
   {
      m_logger = logger;
   }

   public Logger getLogger()
   {
      return m_logger;
   }

   public void addServerConnectionListener(ServerConnectionListener l) { if (!m_connListeners.contains(l)) m_connListeners.add(l); }
   public void removeServerConnectionListener(ServerConnectionListener l) { m_connListeners.remove(l); }
   public void fireServerConnectionChanged(ServerConnectionEvent event)
   {
      for (ServerConnectionListener l : m_connListeners)
         deliver(() -> l.stateChanged(event));
   }

   public void addServerStateListener(ServerStateListener l) { if (!m_stateListeners.contains(l)) m_stateListeners.add(l); }
   public void removeServerStateListener(ServerStateListener l) { m_stateListeners.remove(l); }
   public void fireServerStateChanged(ServerStateEvent event)
   {
      for (ServerStateListener l : m_stateListeners)
         deliver(() -> l.stateChanged(event));
   }

   public void addServerSessionListener(ServerSessionListener l) { if (!m_sessionListeners.contains(l)) m_sessionListeners.add(l); }
   public void removeServerSessionListener(ServerSessionListener l) { m_sessionListeners.remove(l); }
   void fireSession(ServerSessionEvent event, boolean started)
   {
      for (ServerSessionListener l : m_sessionListeners)
      {
         if (started)
            deliver(() -> l.serverSessionStarted(event));
         else
            deliver(() -> l.serverSessionEnded(event));
      }
   }

   public void addServerOptionListener(ServerOptionListener l) { if (!m_optionListeners.contains(l)) m_optionListeners.add(l); }
   public void removeServerOptionListener(ServerOptionListener l) { m_optionListeners.remove(l); }
   void fireOptionChanged(ServerOptionEvent event)
   {
      for (ServerOptionListener l : m_optionListeners)
         deliver(() -> l.serverOptionChanged(event));
   }

   public void addServerLogListener(ServerLogListener l) { if (!m_logListeners.contains(l)) m_logListeners.add(l); }
   public void removeServerLogListener(ServerLogListener l) { m_logListeners.remove(l); }
   void fireEntryLogged(ServerLogEvent event)
   {
      for (ServerLogListener l : m_logListeners)
         deliver(() -> l.entryLogged(event));
   }

   public void addSpawnerListener(SpawnerListener l) { if (!m_spawnerListeners.contains(l)) m_spawnerListeners.add(l); }
   public void removeSpawnerListener(SpawnerListener l) { m_spawnerListeners.remove(l); }
   /** kind: 0 started, 1 ended, 2 failed. */
   void fireSpawner(SpawnerEvent event, int kind)
   {
      for (SpawnerListener l : m_spawnerListeners)
      {
         if (kind == 0)
            deliver(() -> l.serverStarted(event));
         else if (kind == 1)
            deliver(() -> l.serverEnded(event));
         else
            deliver(() -> l.serverFailed(event));
      }
   }

   /** Tells one listener; a listener that fails does not keep the others from hearing of the event. */
   private void deliver(Runnable call)
   {
      try
      {
         call.run();
      }
      catch (RuntimeException exc)
      {
         Logger.getLogger(ServerModel.class.getName()).warning("A server listener failed: " + exc);
      }
   }
}
