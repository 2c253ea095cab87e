// Stand-in for the vendor's server-management library: an in-process running server, defined by a
// server component of the metadata store, whose connection, state, clients, sessions, options and
// log are held here and changed by the administration calls.
package com.ralnoro.management.servers.impl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.ValidatorException;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.SpawnerInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.management.servers.clients.ServerClientInterface;
import com.ralnoro.management.servers.log.ServerLogEvent;
import com.ralnoro.management.servers.log.ServerLogFilter;
import com.ralnoro.management.servers.log.ServerLogInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.management.servers.options.ServerOptionEvent;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.management.servers.options.administrator.ServerOptionAdministratorInterface;
import com.ralnoro.management.servers.sessions.ServerSessionEvent;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.management.servers.sessions.administrator.ServerSessionAdministratorInterface;
import com.ralnoro.management.servers.validator.ServerValidatorInterface;
import com.ralnoro.services.user.UserContextInterface;

public class RunningServer implements ServerInterface, ServerAdministratorInterface, ServerMonitorInterface,
   CredentialsInterface, ServerValidatorInterface
{
   private static final AtomicInteger s_nextSession = new AtomicInteger(1);

   /** Server types that keep sessions (the others serve one client per process). */
   protected boolean m_bSessions = true;

   private final String m_strID;
   private final String m_strHostID;
   private final String m_strType;
   private final ServerDefinition m_def;
   private final UserContextInterface m_userContext;
   private final Logger m_logger;
   private final long m_lngStarted = System.currentTimeMillis();
   private Object m_connection = null;
   private String m_strState = "Running";
   private int m_iTotalClients = 0;
   private final List<Client> m_clients = new ArrayList<>();
   private final List<Session> m_sessions = new ArrayList<>();
   private final Map<String, Option> m_options = new LinkedHashMap<>();
   private final List<LogRecord> m_log = new ArrayList<>();

   public RunningServer(String id, String hostID, String type, ServerDefinition def, UserContextInterface userContext)
   {
      m_strID = id;
      m_strHostID = hostID;
      m_strType = type;
      m_def = def;
      m_userContext = userContext;
      m_logger = Logger.getLogger("com.ralnoro.management.servers." + com.ralnoro.management.servers.ServerUtil.getServerMapKey(id, hostID));
      m_logger.setUseParentHandlers(false);
      m_logger.setLevel(Level.ALL);
      // the server's own log keeps every record written to its logger
      m_logger.addHandler(new Handler()
      {
         public void publish(LogRecord record)
         {
            synchronized (m_log)
            {
               m_log.add(record);
            }
            ((ServerModel) ServerFactory.getServerLogModel(RunningServer.this)).fireEntryLogged(
               new ServerLogEvent(RunningServer.this, record.getLevel().getName() + " " + record.getMessage()));
         }
         public void flush() { }
         public void close() { }
      });
      addOption("Server.StartTime", "Time the server started", 91, "Information", String.valueOf(m_lngStarted), false);
      addOption("Server.Host", "Host the server runs on", 12, "Information", getHost(), false);
      addOption("IOM.ServerPort", "Port the server listens on", 4, "Information", String.valueOf(def.getPort()), false);
      addOption("Server.ProcessIdentifier", "Process identifier", 12, "Information", String.valueOf(def.getProcessID()), false);
      addOption("Server.ProcessOwner", "Process owner", 12, "Information", def.getProcessOwner(), false);
      addOption("Server.CurrentClients", "Clients connected now", 4, "Counters", "0", false);
      addOption("Server.TotalClients", "Clients connected since the server started", 4, "Counters", "0", false);
      addOption("Server.AcceptsConnections", "Whether new clients are accepted", 16, "Properties", "true", true);
      for (Map.Entry<String, String> prop : def.getProperties().entrySet())
         addOption(prop.getKey(), prop.getKey(), 12, "Properties", prop.getValue(), true);
      addOption("root", "Root logger", 12, "Loggers", "ERROR", true);
      addOption("App", "Application logger", 12, "Loggers", "NULL", true);
      addOption("App.Program", "Program logger", 12, "Loggers", "NULL", true);
      addOption("Audit", "Audit logger", 12, "Loggers", "NULL", true);
      m_logger.info("Server " + getName() + " started on " + getHost() + ":" + def.getPort() + ".");
   }

   protected void addOption(String name, String desc, int type, String category, String value, boolean writeable)
   {
      m_options.put(name, new Option(name, desc, type, category, value, writeable));
   }

   protected ServerDefinition getDefinition()
   {
      return m_def;
   }

   protected ServerModel getModel()
   {
      return (ServerModel) ServerFactory.getServerConnectionModel(this);
   }

   // ---------------- MetadataInterface / ServerInterface
   public String getID() { return m_strID; }
   public String getName() { return m_def.getName(); }
   public Logger getLogger() { return m_logger; }
   public String getType() { return m_strType; }
   public String getHost() { return m_def.getHost(); }
   public String getHostID() { return m_strHostID; }
   public int getPort() { return m_def.getPort(); }
   public Object getServerConnection() { return m_connection; }

   public SpawnerInterface getSpawner()
   {
      return ServerFactory.getSpawnerForHost(getHost());
   }

   public LogicalServerInterface getLogicalServer()
   {
      String strID = m_def.getLogicalServerID();
      return strID == null ? null : (LogicalServerInterface) ServerFactory.getServers().get(strID);
   }

   public UserContextInterface getUserContext() throws RemoteException
   {
      return m_userContext;
   }

   protected String getUserName()
   {
      try
      {
         String strName = m_userContext == null ? null : m_userContext.getName();
         return strName == null ? System.getProperty("user.name") : strName;
      }
      catch (Exception exc)
      {
         return System.getProperty("user.name");
      }
   }

   // ---------------- connection
   public synchronized void connect() throws ServerException
   {
      if (m_connection != null)
         return;
      if (getState().equals("Stopped"))
         throw fail("The server " + getName() + " on " + getHost() + ":" + getPort() + " is not running.");
      if (!"true".equals(m_options.get("Server.AcceptsConnections").getValue()) || getState().equals("DeferredStop"))
         throw fail("The server " + getName() + " does not accept new connections.");
      m_connection = getHost() + ":" + getPort();
      m_clients.add(new Client(getUserName(), "localhost"));
      m_iTotalClients++;
      updateCounters();
      m_logger.info("Client " + getUserName() + " connected to " + getName() + " (" + m_connection + ").");
      if (m_bSessions)
         startSession(getUserName());
      onConnect();
      getModel().fireServerConnectionChanged(new ServerConnectionEvent(this, true));
      getModel().fireServerStateChanged(new ServerStateEvent(this, getState()));
   }

   public synchronized void disconnect() throws ServerException
   {
      if (m_connection == null)
         return;
      dropConnection();
      m_logger.info("Client " + getUserName() + " disconnected from " + getName() + ".");
      // the administration actions read isAdministrator() again, as on connect
      getModel().fireServerStateChanged(new ServerStateEvent(this, getState()));
   }

   private void dropConnection()
   {
      m_connection = null;
      m_clients.clear();
      updateCounters();
      for (Session session : new ArrayList<>(m_sessions))
      {
         if (session.m_iState != 2)
            session.endSession();
      }
      onDisconnect();
      getModel().fireServerConnectionChanged(new ServerConnectionEvent(this, false));
   }

   /** Hook for launched processes. */
   protected void onConnect() throws ServerException { }

   /** A launched process is reached over the connection that launched it. */
   protected void attach(String connection)
   {
      m_connection = connection;
   }

   /** Hook for launched processes. */
   protected void onDisconnect() { }

   protected ServerException fail(String message)
   {
      m_logger.severe(message);
      return new ServerException(message);
   }

   private void requireConnection() throws ServerException
   {
      if (m_connection == null)
         throw fail("Not connected to the server " + getName() + ".");
   }

   private void updateCounters()
   {
      m_options.get("Server.CurrentClients").m_strValue = String.valueOf(m_clients.size());
      m_options.get("Server.TotalClients").m_strValue = String.valueOf(m_iTotalClients);
   }

   // ---------------- administration
   public String getState() throws ServerException
   {
      return m_strState;
   }

   public boolean isAdministrator() throws ServerException
   {
      // the console signs in as an administrator; administration needs the open connection
      return m_connection != null;
   }

   protected void setState(String state, String message)
   {
      m_strState = state;
      m_logger.info(message);
      getModel().fireServerStateChanged(new ServerStateEvent(this, state));
   }

   private void requireState(String action, String... states) throws ServerException
   {
      requireConnection();
      String strState = getState();
      for (String state : states)
      {
         if (state.equals(strState))
            return;
      }
      throw fail("The server " + getName() + " cannot " + action + " while its state is " + strState + ".");
   }

   public synchronized void start() throws ServerException
   {
      if (!getState().equals("Stopped") && !getState().equals("Unknown"))
         throw fail("The server " + getName() + " is already running.");
      setState("Running", "Server " + getName() + " started.");
   }

   public synchronized void stop() throws ServerException
   {
      requireState("stop", "Running", "Paused", "DeferredStop");
      setState("Stopped", "Server " + getName() + " stopped by " + getUserName() + ".");
      dropConnection();
   }

   public synchronized void pause() throws ServerException
   {
      requireState("pause", "Running");
      setState("Paused", "Server " + getName() + " paused by " + getUserName() + "; new clients wait.");
   }

   public synchronized void resume() throws ServerException
   {
      requireState("resume", "Paused");
      setState("Running", "Server " + getName() + " resumed by " + getUserName() + ".");
   }

   public synchronized void quiesce() throws ServerException
   {
      requireState("quiesce", "Running", "Paused");
      setState("DeferredStop", "Server " + getName() + " quiesced: it stops when its last client leaves.");
   }

   public synchronized void refresh() throws ServerException
   {
      requireState("refresh", "Running", "Paused", "DeferredStop");
      m_logger.info("Server " + getName() + " re-read its configuration.");
   }

   public synchronized void resetCounters() throws ServerException
   {
      requireConnection();
      m_iTotalClients = m_clients.size();
      updateCounters();
      m_logger.info("Counters of " + getName() + " reset.");
   }

   public synchronized void clearCredentials() throws ServerException
   {
      requireConnection();
      m_logger.info("Credentials cache of " + getName() + " cleared.");
   }

   public void validate() throws ValidatorException
   {
      String strState;
      try
      {
         strState = getState();
      }
      catch (ServerException exc)
      {
         throw new ValidatorException(exc.getLocalizedMessage());
      }
      if (strState.equals("Stopped"))
      {
         String strMessage = "Validation of " + getName() + " failed: the server on " + getHost() + ":" + getPort() + " is not running.";
         m_logger.severe(strMessage);
         throw new ValidatorException(strMessage);
      }
      m_logger.info("Validation of " + getName() + " on " + getHost() + ":" + getPort() + " succeeded.");
   }

   // ---------------- monitoring
   public ServerClientInterface[] getServerClients() throws ServerException
   {
      requireConnection();
      return m_clients.toArray(new ServerClientInterface[0]);
   }

   public ServerSessionInterface[] getServerSessions() throws ServerException
   {
      requireConnection();
      // an ended session is no longer the server's: it reports the active and inactive ones
      return m_sessions.stream().filter(session -> session.m_iState != 2).toArray(ServerSessionInterface[]::new);
   }

   public ServerOptionInterface[] getServerOptions() throws ServerException
   {
      requireConnection();
      return m_options.values().toArray(new ServerOptionInterface[0]);
   }

   /** The option of this name, or null. */
   public IOMServerOptionInterface getOption(String name)
   {
      return m_options.get(name);
   }

   public ServerLogInterface getServerLog(ServerLogFilter filter) throws ServerException
   {
      requireConnection();
      final StringBuffer sbf = new StringBuffer();
      synchronized (m_log)
      {
         for (LogRecord record : m_log)
         {
            if (filter.accepts(record.getLevel(), record.getMillis()))
               sbf.append(String.format("%tF %<tT %s %s%n", new Date(record.getMillis()), record.getLevel().getName(), record.getMessage()));
         }
      }
      return new ServerLogInterface()
      {
         public StringBuffer getLog()
         {
            return sbf;
         }
      };
   }

   protected Session startSession(String owner)
   {
      Session session = new Session(owner);
      m_sessions.add(session);
      ServerFactory.getServerSessions().put(session.getID(), session);
      m_logger.info("Session " + session.getID() + " of " + owner + " started.");
      getModel().fireSession(new ServerSessionEvent(this, session.getID()), true);
      return session;
   }

   // ---------------- held objects
   class Client implements ServerClientInterface
   {
      private String m_strUser;
      private final String m_strHost;
      private final Date m_entry = new Date();

      Client(String user, String host)
      {
         m_strUser = user;
         m_strHost = host;
      }

      public String getUser() { return m_strUser; }
      public void setUser(String user) { m_strUser = user; }
      public String getHost() { return m_strHost; }
      public Date getEntryTime() { return m_entry; }
   }

   class Session implements ServerSessionInterface, ServerSessionAdministratorInterface
   {
      private final String m_strID = getName().replace(' ', '_') + "-" + s_nextSession.getAndIncrement();
      private final String m_strOwner;
      private final Calendar m_start = Calendar.getInstance();
      private Calendar m_end = null;
      private long m_lngLastUse = System.currentTimeMillis();
      int m_iState = 0;

      Session(String owner)
      {
         m_strOwner = owner;
      }

      public String getID() { return m_strID; }
      public String getOwner() { return m_strOwner; }
      public int getState() { return m_iState; }
      public double getIdleTime() { return (System.currentTimeMillis() - m_lngLastUse) / 1000.0; }
      public Calendar getStartTime() { return m_start; }
      public Calendar getEndTime() { return m_end; }
      public ServerInterface getServer() { return RunningServer.this; }

      public void end() throws ServerException
      {
         if (m_iState == 2)
            throw fail("Session " + m_strID + " has already ended.");
         requireConnection();
         endSession();
      }

      void endSession()
      {
         m_iState = 2;
         m_end = Calendar.getInstance();
         m_logger.info("Session " + m_strID + " of " + m_strOwner + " ended.");
         getModel().fireSession(new ServerSessionEvent(RunningServer.this, m_strID), false);
      }
   }

   class Option implements IOMServerOptionInterface, ServerOptionAdministratorInterface
   {
      private String m_strName;
      private final String m_strDesc;
      private final int m_iType;
      private final String m_strCategory;
      private final boolean m_bWriteable;
      String m_strValue;
      private String m_strPending;

      Option(String name, String desc, int type, String category, String value, boolean writeable)
      {
         m_strName = name;
         m_strDesc = desc;
         m_iType = type;
         m_strCategory = category;
         m_strValue = value;
         m_bWriteable = writeable;
      }

      public String getName() { return m_strName; }
      public void setName(String name) { m_strName = name; }
      public String getDesc() { return m_strDesc; }
      public int getType() { return m_iType; }
      public String getCategory() { return m_strCategory; }
      public boolean isWriteable() { return m_bWriteable; }
      public ServerInterface getServer() { return RunningServer.this; }
      public String getValue() { return m_strPending != null ? m_strPending : m_strValue; }
      public void setValue(String value) { m_strPending = value; }

      public void update() throws ServerException
      {
         String strValue = m_strPending;
         m_strPending = null;
         if (strValue == null)
            return;
         requireConnection();
         if (!m_bWriteable)
            throw fail("The option " + m_strName + " cannot be changed.");
         if (m_iType == 4 || m_iType == 91)
         {
            try
            {
               Long.parseLong(strValue.trim());
            }
            catch (NumberFormatException exc)
            {
               throw fail("The value " + strValue + " of option " + m_strName + " is not a number.");
            }
         }
         else if (m_iType == 16 && !strValue.equals("true") && !strValue.equals("false"))
            throw fail("The value " + strValue + " of option " + m_strName + " is not true or false.");
         m_strValue = strValue;
         m_logger.info("Option " + m_strName + " of " + RunningServer.this.getName() + " set to " + strValue + ".");
         getModel().fireOptionChanged(new ServerOptionEvent(RunningServer.this, m_strName));
      }
   }
}
