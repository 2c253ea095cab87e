/*
 * Backs one server component in the console's navigation tree. It lazily builds a categories panel
 * and the node's context-menu and toolbar actions. It listens to the connection and state models
 * that ServerFactory hands out for the managed server. initializeModel registers this node with
 * both models and fires the current connection state. A connected event (state 1) runs
 * refreshManagedContent, which reloads the cached host, client, session, option and log data that
 * the panel reads through the getters. serverModified moves the listeners, actions and panel over
 * to a replacement server object, and updateHostNodes brings child host nodes in line with the
 * component's current hosts.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.servers.actions.AdministerAction;
import com.ralnoro.console.plugins.servers.actions.ConnectAction;
import com.ralnoro.console.plugins.servers.actions.ConnectionAction;
import com.ralnoro.console.plugins.servers.actions.DisconnectAction;
import com.ralnoro.console.plugins.servers.actions.PauseAction;
import com.ralnoro.console.plugins.servers.actions.QuiesceAction;
import com.ralnoro.console.plugins.servers.actions.RefreshAction;
import com.ralnoro.console.plugins.servers.actions.ResumeAction;
import com.ralnoro.console.plugins.servers.actions.StopAction;
import com.ralnoro.console.plugins.servers.actions.ValidateAction;
import com.ralnoro.console.plugins.servers.models.columns.HostColumn;
import com.ralnoro.console.plugins.servers.visuals.HostsPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerFactoryEvent;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.SpawnedServerInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.management.servers.administrator.ServerStateListener;
import com.ralnoro.management.servers.administrator.ServerStateModelInterface;
import com.ralnoro.management.servers.clients.ServerClientInterface;
import com.ralnoro.management.servers.log.ServerLogFilter;
import com.ralnoro.management.servers.log.ServerLogInterface;
import com.ralnoro.management.servers.log.ServerLogUtil;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.management.servers.sessions.ServerSessionInterface;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * Listens for both connection and state events of its managed server, and caches the latest values
 * in m_intConnectionState and m_strServerState so that getIcon can pick an icon without a remote
 * call.
 */
public class ServerComponentNode extends ServerNode implements ServerConnectionListener, ServerStateListener {
    
    /**
     * Administrator view of the managed server, set by initializeModel and serverModified; the
     * stop, pause, resume, quiesce and refresh actions are built from this value.
     */
    private ServerAdministratorInterface m_serverAdmin = null; 
    
    /**
     * Latest state string from a ServerStateEvent; it stays "Unknown" until the first event, and
     * getIcon compares it case-insensitively with "Running", "Paused", "DeferredStop" and
     * "Stopped".
     */
    private String m_strServerState = "Unknown";
    /**
     * Latest state from a ServerConnectionEvent; getIcon and the connection stateChanged treat 1
     * as connected.
     */
    private int m_intConnectionState = 0;
    
    /**
     * Null means the host list has not been loaded; getHostContent fills it once, and
     * refreshManagedContent sets it back to null to force a reload.
     */
    private ElementInterface[] m_hostArray = null;
    /**
     * Client, session and option rows start as empty arrays so their getters return an array even
     * before getContent has run.
     */
    private ElementInterface[] m_clientArray = new ElementInterface[0];
    private ElementInterface[] m_sessionArray = new ElementInterface[0];
    private ElementInterface[] m_optionArray = new ElementInterface[0];
    /**
     * Server log text shown by the panel; getContent replaces it only when the server returns a
     * log.
     */
    private StringBuffer m_sbfLog = new StringBuffer(0);

    /**
     * Models this node registered with, kept so the listener can later be removed from the same
     * instance.
     */
    private ServerConnectionModelInterface m_mdlConn = null;
    private ServerStateModelInterface m_mdlState = null;
    /**
     * Guards initializeModel so the listeners are registered only once per server object.
     */
    private boolean m_bModelInitialized = false;
    /**
     * The state event in getAdministrationActions is fired only while this is true; nothing in
     * this class sets it to false.
     */
    private boolean m_bConnectToServer = true;

    /**
     * Cached context-menu list, built on first request; it is reset to null when building fails,
     * so the next call tries again.
     */
    private  List m_actionsList = null;
    /**
     * Sub-lists kept so that disposeActions can dispose the connection and administration actions.
     */
    private  List m_lstConnectionActions = null;
    private  List m_lstAdministrationActions = null;

    private ConnectAction m_connectAction;
    private DisconnectAction m_disconnectAction;
    
    private StopAction m_stopAction;
    private PauseAction m_pauseAction;
    private ResumeAction m_resumeAction;
    private QuiesceAction m_quiesceAction;
    private RefreshAction m_refreshAction;
    
    
    /**
     * Created lazily by getManagedCategoriesPanel; getPanel returns it without creating it.
     */
    private ManagedCategoriesPanel m_pnlManagedCategories = null;
    /**
     * Category bit mask passed to the panel constructor; it is read only when the panel is
     * created, so later setCategories calls do not change an existing panel.
     */
    private int m_iCategories = ManagedCategoriesPanel.CONNECTIONS_CATEGORY;
   
    /**
     * Resource bundle shared by all nodes, used to format the status-line and dialog texts with
     * the node name.
     */
    private static WAdminResource m_bundle1 = new WAdminResource(ServerComponentNode.class);


    /**
     * CHILD_CONNECTION is passed through to ServerNode unchanged.
     */
    public ServerComponentNode(PluginNavigationInterface plugin, Server server) {
        super(plugin, server, CHILD_CONNECTION);
    }
    
    /**
     * Builds the mask of categories the panel should show, makes sure the models and child lists
     * are loaded, and returns the panel. Returns null when the panel was never created or a
     * RemoteException occurs.
     */
    public CustomViewInterface getCustomView() {
        try {
            
            // Marks the node selected; stateChanged and displayServerTerminatedMessage show their
            // console checks and dialogs only for a selected node.
            setNodeSelected(true);
          
            // Connections always appear; multi-host components also get the hosts category.
            int categories = ManagedCategoriesPanel.CONNECTIONS_CATEGORY;
            if (ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier())) {
                categories |= ManagedCategoriesPanel.HOSTS_CATEGORY;
            }
           
            // A wait cursor is shown while the model and child lists load; each return path below
            // sets the default cursor back.
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // May fire a connection event, and a connected state immediately loads the managed
            // content.
            initializeModel();
           
            // On the first call the panel does not exist yet, so only later calls hand it the
            // current server object.
            if (this.getPanel() != null) {
                this.getPanel().setServer((ServerInterface)getManagedServer());      
            }
            _getChildLists();
            // Manageable single-host servers OR in the fixed bits 0x3b0, for example
            // CONNECTIONS_CATEGORY | 0x3b0.
            if((canBeManaged()) && !ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier()) ) {
                categories |= 0x3b0;
                if((getManagedServer() != null) &&
                    (((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") ||
                    ((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") ||
                    ((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb"))) {
                    
                    // XOR toggles the sessions bit for these three server types, which removes the
                    // sessions category when the mask above had set it.
                    categories ^= ManagedCategoriesPanel.SESSIONS_CATEGORY;
                }
            }               
            // The mask must be stored before getManagedCategoriesPanel runs, because the panel
            // reads it only at creation.
            this.setCategories(categories);
            m_pnlManagedCategories = getManagedCategoriesPanel();
        
            if (this.getPanel() != null) {
                Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return this.getPanel();
            }
    
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return null;
       
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return null;
    }
    
    /**
     * Adds the node's own host list to the child lists the base class loads.
     */
    protected void _getChildLists() {
        super._getChildLists();
        getHostContent();
    }
    
    /**
     * Runs the base initialization first, then registers this node with the server's connection
     * and state models. The flag is set only after a successful registration, so an unmanageable
     * server is checked again on the next call.
     */
    protected void initializeModel() {
        super.initializeModel();
        if(!m_bModelInitialized) {
            if (this.canBeManaged()) {
               
                // The same managed object serves as ServerInterface, ServerAdministratorInterface
                // and, in getContent, ServerMonitorInterface.
                ServerAdministratorInterface serverAdmin = (ServerAdministratorInterface)this.getManagedServer();
                this.setServerAdministrator(serverAdmin);
                
                m_mdlConn = ServerFactory.getServerConnectionModel((ServerInterface)this.getManagedServer());
                m_mdlConn.addServerConnectionListener(this);
                m_mdlState = ServerFactory.getServerStateModel(serverAdmin);
                m_mdlState.addServerStateListener(this);
                
                // The event is built with connected = (getServerConnection() != null) and fired
                // right away, so this node and any other model listeners learn the current state;
                // if the server is already connected, stateChanged loads the content.
                ServerConnectionEvent scEvent = new ServerConnectionEvent(this, ((ServerInterface)this.getManagedServer()).getServerConnection() != null);
                m_mdlConn.fireServerConnectionChanged(scEvent);
                m_bModelInitialized = true;
                
            }
        }
        
    }
        
    /**
     * Shows progress in the console status line. A ServerException replaces that text with the
     * cannot-connect message and also prints it to standard output, so the failure does not
     * propagate to the caller.
     */
    public void connect() {
        try {
            this.getPlugin().getConsole().setStatusLineText(m_bundle1.formatString("ServerComponentNode.ConnectingTo.fmt.txt", getName()));
            ((ServerInterface)this.getManagedServer()).connect();
            this.getPlugin().getConsole().setStatusLineText(m_bundle1.formatString("ServerComponentNode.ConnectedTo.fmt.txt",getName()));
        } catch (ServerException exc) {
            String strMessage = m_bundle1.formatString("ServerComponentNode.CannotConnectTo.fmt.txt",getName());
            this.getPlugin().getConsole().setStatusLineText(strMessage);
            System.out.println(strMessage);
        }
    }
    
    /**
     * Affects only a panel created after this call.
     */
    protected void setCategories(int categories) {
        m_iCategories = categories;
    }
    
    /**
     * Returns null until getManagedCategoriesPanel has created the panel.
     */
    protected ManagedCategoriesPanel getPanel() {
        return m_pnlManagedCategories;
    }
    /**
     * Creates the panel on first use with the current category mask. For manageable servers it
     * then fires the current connection state again through the shared model, so every listener
     * receives it after the panel exists.
     */
    protected ManagedCategoriesPanel getManagedCategoriesPanel() {
        
        if (m_pnlManagedCategories == null) {
            
            m_pnlManagedCategories = new ManagedCategoriesPanel(this, (ServerInterface)this.getManagedServer(), m_iCategories);
           
            if(canBeManaged()) {
               
                ServerConnectionEvent event = new ServerConnectionEvent(this, ((ServerInterface)this.getManagedServer()).getServerConnection() != null);
                ServerConnectionModelInterface model = ServerFactory.getServerConnectionModel((ServerInterface)this.getManagedServer());
                model.fireServerConnectionChanged(event);
            }
        }
        
       return m_pnlManagedCategories;          
    }

    /**
     * This node supplies no list-view table.
     */
    public TableModelInterface getListViewData() {
        return null;
    }

    /**
     * Starts from the base icon and applies the connected overlay when the connection state is 1.
     * A recognised server state then replaces the whole icon. For example, a connected "Paused"
     * server shows only the paused icon, and the overlay stays visible only while the state is
     * none of the four names, such as "Unknown".
     */
    public Icon getIcon(int size) {
        
        Icon icon = super.getIcon(size);
        
        if (getConnectionState() == 1) {
            icon = IconUtil.getConnectedIcon(icon,size);
        }
        
        if (this.getServerState().equalsIgnoreCase("Running")) {
            icon = IconUtil.getServerRunningIcon(size);
        }
        else if (this.getServerState().equalsIgnoreCase("Paused")) {
            icon = IconUtil.getServerPausedIcon(size);
        }
        else if (this.getServerState().equalsIgnoreCase("DeferredStop")) {
            icon = IconUtil.getServerQuiescedIcon(size);
        }
        else if (this.getServerState().equalsIgnoreCase("Stopped")) {
            icon = IconUtil.getServerStoppedIcon(size);
        }
               
        return icon;
    }

    /**
     * The wait cursor is shown only around the base refresh.
     */
    public void refresh() {
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.refresh();
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Always reloads the host list. Client, session and option data are cleared and fetched again
     * only while a server connection exists; otherwise the previous arrays and log are kept. The
     * panel is refreshed last, so it reads the new data.
     */
    protected void refreshManagedContent() {
      
        m_hostArray = null;
        getHostContent();
        
        if (this.getManagedServer() != null) {
            if (((ServerInterface)this.getManagedServer()).getServerConnection() != null) {
                m_clientArray = new ElementInterface[0];
                m_sessionArray = new ElementInterface[0];
                m_optionArray = new ElementInterface[0];
              
                getContent();
            }           
        }
        if (this.getPanel() != null) {
            this.getPanel().refresh();
        }
    }

    /**
     * Synchronized so that two callers cannot build the host array at the same time; an existing
     * array is returned as is.
     */
    protected synchronized void getHostContent() {
        if (m_hostArray != null) {
            return;
        }
        
        // Setting an empty array first means a single-host component, or a metadata failure,
        // leaves an empty list instead of null. Such a failure is not retried until
        // refreshManagedContent clears the cache.
        m_hostArray = new ElementInterface[0];
      
        try {
                if(ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier())) {
                Machine[] hostArray = ServerUtil.getHosts((ServerComponent)this.getServer().getDeployedComponent());
                m_hostArray = new ElementInterface[hostArray.length];
                for (int hostIndex = 0; hostIndex < hostArray.length; hostIndex++) {
                    Machine machine = hostArray[hostIndex];
                    // Each metadata Machine becomes a HostItem holding its name and FQID, in the
                    // order ServerUtil.getHosts returned them.
                    m_hostArray[hostIndex] = new HostItem(this, machine.getName(), machine.getFQID());
                }
            }
        } catch (MdException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }


    /**
     * Builds the menu once and caches it. Groups are separated by null entries, and a separator is
     * added only when the list is not empty. For example, a manageable single-host server without
     * validation gets [AddConnection, null, Connect, Disconnect, null, Stop, Pause, Resume,
     * Quiesce, null, Delete], and an unmanageable one gets [AddConnection, null, Delete].
     */
    public  List getContextMenuActions() {
        try {            
          
            if (m_actionsList != null) {
               return m_actionsList;
            }
            m_actionsList = new Vector() ; 

            m_addConnectionAction = new AddConnectionAction(this, m_server.getContext());
            m_actionsList.add(m_addConnectionAction);
           
            String strClassID = this.getServer().getDeployedComponent().getClassIdentifier();
            if (!ServerUtil.supportsMultipleHosts(strClassID)) {
                  // Validation is offered only for these class identifiers; one of them also
                  // requires ServerUtil.supportsDAV on the deployed component.
                  if (strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") || strClassID.equalsIgnoreCase("b379c9c1-89e0-4e72-ba43-6a416899b5dd") ||
                      strClassID.equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6") || strClassID.equalsIgnoreCase("028e4060-d545-11d5-880d-aa0004006d06") ||
                      strClassID.equalsIgnoreCase("D7E796B4-654C-4ab3-B690-657EE79309FB") ||
                      (strClassID.equalsIgnoreCase("DAC0D7F0-10DA-11D6-8816-AA0004006D06") && ServerUtil.supportsDAV((ServerComponent)this.getServer().getDeployedComponent())) ||
                      strClassID.equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc")) {
                                       
                          m_validateAction = new ValidateAction((ServerInterface)getManagedServer());
                          
                          if(m_actionsList.size() > 0) {
                              m_actionsList.add(null);
                             
                          }
                            m_actionsList.add(m_validateAction);
                      
                  }
            }           
            if(!ServerUtil.supportsMultipleHosts(strClassID)) {
                  // Each call to these builders creates new action objects and overwrites the
                  // matching fields.
                  m_lstConnectionActions = this.getConnectionActions();
          
                  if(m_lstConnectionActions.size() > 0) {
                     if (m_actionsList.size() > 0) {
                        m_actionsList.add(null);
                      } 
                  }
                  m_actionsList.addAll(m_lstConnectionActions);
                
                  m_lstAdministrationActions = this.getAdministrationActions();
                  if((m_lstAdministrationActions.size() > 0)) {
                    if (m_actionsList.size() > 0) {
                        m_actionsList.add(null);
                      } 
                  }
                  m_actionsList.addAll(m_lstAdministrationActions);                  
              
            }
            
            // Every class identifier except this one gets the delete action, placed last.
            if(!strClassID.equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc")) {
                m_deleteAction = new DeleteAction(this, m_server.getContext());                 
                if(m_actionsList.size() > 0) {
                    m_actionsList.add(null);
                }
                m_actionsList.add(m_deleteAction);
            }
            return m_actionsList;  
        } catch (MdException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
       } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
       }
        m_actionsList = null;
        return null;
    }
    /**
     * Returns a new list with the same action objects as the context menu, minus the separators.
     * List.remove(null) removes only the first null, so the loop repeats until none is left.
     */
    public  List getToolBarActions() {
        List toolBarActionsList = new Vector() ; 
        List contextActions = getContextMenuActions();
        if (contextActions != null) {
            toolBarActionsList.addAll(contextActions);
        }
        while(toolBarActionsList.contains(null)) {
            toolBarActionsList.remove(null);
        }
        return toolBarActionsList;
    }

    /**
     * Returns Connect and Disconnect for manageable servers and an empty list otherwise.
     * Afterwards it fires the current connection state through the shared model, so the listeners
     * get it once the new actions exist.
     */
    protected  List getConnectionActions() {

        List actionList = new Vector() ;

        if(canBeManaged()) {
          
            if(actionList.size() > 0) {
                actionList.add(null);
            }
           
            m_connectAction = new ConnectAction((ServerInterface)this.getManagedServer());
            m_disconnectAction = new DisconnectAction((ServerInterface)this.getManagedServer());
          
            actionList.add(m_connectAction);
            actionList.add(m_disconnectAction);
          
            ServerConnectionEvent event = new ServerConnectionEvent(this, ((ServerInterface)this.getManagedServer()).getServerConnection() != null);
            ServerConnectionModelInterface model = ServerFactory.getServerConnectionModel((ServerInterface)this.getManagedServer());
            model.fireServerConnectionChanged(event);
            
        }
          
        return actionList;
    }

    /**
     * Builds the stop, pause, resume and quiesce actions on the stored administrator; object
     * spawners also get a refresh action. Because the actions are built on
     * getServerAdministrator(), initializeModel or serverModified should have set it first.
     */
    protected List getAdministrationActions() {

        List actionList = new Vector() ;

        if(canBeManaged()) {
          
            if(actionList.size() > 0) {
                actionList.add(null);
            }
          
            m_stopAction = new StopAction(this.getServerAdministrator());
            m_pauseAction = new PauseAction(this.getServerAdministrator());
            m_resumeAction = new ResumeAction(this.getServerAdministrator());
            m_quiesceAction = new QuiesceAction(this.getServerAdministrator());
          
            actionList.add(m_stopAction);
            actionList.add(m_pauseAction);
            actionList.add(m_resumeAction);
            actionList.add(m_quiesceAction);
          
            if(Server.isObjectSpawner(this.getServer().getDeployedComponent())){
                m_refreshAction = new RefreshAction(this.getServerAdministrator());
                actionList.add(m_refreshAction);
            }
          
            // Fires the current state only while connected. If getState throws a ServerException,
            // the message is printed and the list is still returned.
            if (((ServerInterface)this.getManagedServer()).getServerConnection() != null && m_bConnectToServer ) {
                try {                 
                    ServerStateEvent event = new ServerStateEvent(this, this.getServerAdministrator().getState() );
                    ServerStateModelInterface model = ServerFactory.getServerStateModel(this.getServerAdministrator());
                    model.fireServerStateChanged(event);     
                } catch (ServerException exc) {
                    System.out.println(exc.getLocalizedMessage());
                } 
            }
        }
        return actionList;
    }

    private ServerAdministratorInterface getServerAdministrator(){
        return m_serverAdmin;
    }

    /**
     * Protected so that subclasses can supply the administrator view.
     */
    protected void setServerAdministrator(ServerAdministratorInterface server) {
        m_serverAdmin = server;
    }
  
    /**
     * Reads clients, sessions, log and options from the managed server. Each section catches its
     * own ServerException, so one failure leaves only that section empty (or, for the log,
     * unchanged) and the next sections still run.
     */
    private synchronized void getContent() {
     
        // monitor
         ServerMonitorInterface monitorServer = (ServerMonitorInterface) this.getManagedServer();
     
         // clients
        m_clientArray = new ElementInterface[0];
        try {
            // Clients, like the log further down, are requested only when the server reports
            // administrator rights; otherwise the array stays empty.
            if(((ServerAdministratorInterface)monitorServer).isAdministrator()) {
                ServerClientInterface[] clientArray = monitorServer.getServerClients();
                m_clientArray = new ElementInterface[clientArray.length];
                for (int clientIndex = 0; clientIndex < clientArray.length; clientIndex++) {
                    ServerClientInterface client = clientArray[clientIndex];
                    m_clientArray[clientIndex] = new ClientItem(this, client);
                }
            }
        } catch (ServerException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
     
        // sessions
        String strClassID = ((ServerInterface)monitorServer).getType();
     
         // Sessions are skipped for the listed type strings and for spawned servers. After
         // refreshManagedContent the array is then empty.
         if (!strClassID.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") &&
             !strClassID.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") &&
             !strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") &&
             !strClassID.equalsIgnoreCase("IOM Spawner") &&
             !(monitorServer instanceof SpawnedServerInterface)) {
          
             m_sessionArray = new ElementInterface[0];
             try {
                 ServerSessionInterface[] sessionArray = monitorServer.getServerSessions();
                 m_sessionArray = new ElementInterface[sessionArray.length];
                 for (int sessionIndex = 0; sessionIndex < sessionArray.length; sessionIndex++) {
                     ServerSessionInterface session = sessionArray[sessionIndex];
                     m_sessionArray[sessionIndex] = new SessionItem(this, session);
                 }
             } catch (ServerException exc) {
                 Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
             }
         }
     
         // server log
         ServerLogFilter filter = new ServerLogFilter();
         String strDefaultMessageLevel = com.ralnoro.workspace.Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultMessageLevel.Property");
         Level logMessageLevel = Level.SEVERE;
         if (strDefaultMessageLevel != null && strDefaultMessageLevel.length() > 0) {
            // Level.parse accepts a level name such as WARNING or a number such as 900.
            logMessageLevel = Level.parse(strDefaultMessageLevel);
         }
         // The filter takes the numeric value; for example, SEVERE gives 1000.
         filter.setLevel(logMessageLevel.intValue());
     
         String strDefaultThresholdLevel = com.ralnoro.workspace.Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultThresholdLevel.Property");
         Level logThresholdLevel = Level.SEVERE;
         if (strDefaultThresholdLevel != null && strDefaultThresholdLevel.length() > 0) {
             logThresholdLevel = Level.parse(strDefaultThresholdLevel);
         }
         filter.setThresholdLevel(logThresholdLevel.intValue());
     
         // Start and end times are read as epoch milliseconds with Long.parseLong; for example,
         // "60000" is one minute after the epoch, converted to a Calendar in the default time
         // zone.
         String strDefaultStartTime = com.ralnoro.workspace.Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultStartTime.Property");
         if (strDefaultStartTime != null && strDefaultStartTime.length() > 0) {
             long lngStartTime = Long.parseLong(strDefaultStartTime);
             Calendar cdr = Calendar.getInstance();
             cdr.setTimeInMillis(lngStartTime);
             filter.setStartTime(cdr);
         }
     
         String strDefaultEndTime = com.ralnoro.workspace.Workspace.getWorkspace().getAppDefaultsFile().getPropertyString("ServerMgr.Logging.DefaultEndTime.Property");
         if (strDefaultEndTime != null && strDefaultEndTime.length() > 0) {
             long lngEndTime = Long.parseLong(strDefaultEndTime);
             Calendar cdr = Calendar.getInstance();
             cdr.setTimeInMillis(lngEndTime);
             filter.setEndTime(cdr);
         }
     
         try {
            if(((ServerAdministratorInterface)monitorServer).isAdministrator()) {
               // The log is also fetched only for administrators, and m_sbfLog keeps its old text
               // when the server returns null.
               ServerLogInterface log = monitorServer.getServerLog(filter);
               if (log != null) {
                   m_sbfLog = log.getLog();
               }
            }
         } catch (ServerException exc) {
             Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
         }
     
         // options
         m_optionArray = new ElementInterface[0];
         // Options are fetched regardless of administrator rights.
         try {
             ServerOptionInterface[] optionArray = monitorServer.getServerOptions();
             m_optionArray = new ElementInterface[optionArray.length];
             for (int optionIndex = 0; optionIndex < optionArray.length; optionIndex++) {
                 ServerOptionInterface option = optionArray[optionIndex];
                 m_optionArray[optionIndex] = new OptionItem(this, option);
             }
         } catch (ServerException exc) {
             Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
         }
    }

     // Utility methods

      protected boolean canBeManaged() {
          // Decides from the deployed component's metadata, so it needs a remote lookup on every
          // call.
          return ServerUtil.canBeManaged((ServerComponent) this.getServer().getDeployedComponent());
      }
    
      protected int getConnectionState() {
          return m_intConnectionState;
      }

      protected void setConnectionState(int state) {
          m_intConnectionState = state;
      }

      protected String getServerState() {
          return m_strServerState;
      }

      protected void setServerState(String state) {
          m_strServerState = state;
      }
     
      /**
       * Stores the new connection state. On connect (state 1) it reloads the managed content. It
       * always fires a node-changed event so the tree redraws the icon.
       */
      public void stateChanged(com.ralnoro.management.servers.ServerConnectionEvent event) {
          setConnectionState(event.getState());
         
          if (event.getState() == 1) {
              refreshManagedContent();
          }
         
          fireNodeChangedEvent();
      }

      /**
       * Stores the state. "Stopped" triggers the terminated message. For one server type, while
       * the node is selected, a move to "Paused" asks a MainConsole to check its own server, but
       * only when that server matches the console's host and its bridge port equals the console's
       * port.
       */
      public void stateChanged(com.ralnoro.management.servers.administrator.ServerStateEvent event) {
          setServerState(event.getState());
          if (event.getState().equalsIgnoreCase("Stopped")) {
              displayServerTerminatedMessage();
          }
          if(isNodeSelected() && (((ServerInterface)this.getManagedServer()).getType().equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836"))) {
              if(event.getState().equalsIgnoreCase("Paused")) {
                    String strConsoleHost = getPlugin().getConsole().getServerName();
                    // The console's server port is converted to an int for the numeric comparison
                    // with getBridgePort.
                    int iConsolePort =  Integer.valueOf(getPlugin().getConsole().getServerPort()).intValue();
                        if(ServerUtil.compareHosts(((ServerInterface)this.getManagedServer()).getHost(), strConsoleHost) &&
                        ServerUtil.getBridgePort((ServerInterface)this.getManagedServer()) == iConsolePort &&
                        this.getPlugin().getConsole() instanceof MainConsole) {
                                   
                            MainConsole console = (MainConsole)this.getPlugin().getConsole();
                            console.checkIServerStatus(); 
                        }
              }
          }
          // Fired for every state change so the tree redraws the state icon.
          fireNodeChangedEvent();
      }
     
      /**
       * Chooses the message by assigning in sequence, so later checks win. The spawner type string
       * beats SpawnedServerInterface, which beats the host-node case, which beats the default. The
       * message is always logged, but the dialog appears only while the node is selected.
       */
      protected void displayServerTerminatedMessage() {
          String strMessage =
              m_bundle1.formatString("ServerComponentNode.ServerTerminated.fmt.txt",
                                   getName());          
          if ((this instanceof HostServerComponentNode) && !(this instanceof InstanceHostServerComponentNode)) {
              strMessage =
                  m_bundle1.formatString("ServerComponentNode.HostServerTerminated.fmt.txt",
                                       ((ServerNode)getParent()).getName(),
                                       getName());
          }
          if (getManagedServer() instanceof SpawnedServerInterface) {
              strMessage =
                  m_bundle1.formatString("ServerComponentNode.HostSpawnerNotSpecifiedTerminated.fmt.txt",
                                       getName());
          }
          if (((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("IOM Spawner")) {
              strMessage =
                  m_bundle1.formatString("ServerComponentNode.HostSpawnerTerminated.fmt.txt",
                                       ((ServerNode)getParent()).getName(),
                                       getName());
          }
          
          Workspace.getDefaultLogger().info(strMessage);
   
          final String fnlMessage = strMessage;
          try {
              // invokeAndWait shows the dialog on the Swing event thread and blocks until it is
              // closed. The caller must not itself be on that thread, where invokeAndWait refuses
              // to run.
              javax.swing.SwingUtilities.invokeAndWait(
                  new Runnable() {
                       public void run() {
                           if (isNodeSelected())
                           {
                              MessageUtil.displayMessage(fnlMessage, JOptionPane.WARNING_MESSAGE);
                           }
                       }
                  }
                );
          } catch (InterruptedException exc) {
              Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
          } catch (InvocationTargetException exc) {
              Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
          }
      }
     
   
      /**
       * The getters return the live cached arrays. getHosts is null until getHostContent has run.
       */
      public ElementInterface[] getHosts() {
          return m_hostArray;
      }
     
      public ElementInterface[] getClients() {
          return m_clientArray;
      }
     
      public ElementInterface[] getSessions() {
          return m_sessionArray;
      }
     
      public ElementInterface[] getOptions() {
          return m_optionArray;
      }
     
      public StringBuffer getLog() {
          return m_sbfLog;
      }
        
      /**
       * The position among the host child nodes, or -1 from List.indexOf when the node is not one
       * of them.
       */
      public int getIndex(TreeNode treeNode) {
             return getHostNodesList().indexOf(treeNode);
      }
      /**
       * Reacts only when the event's server ID equals the map key built from this node's server
       * ID, plus the host ID for host nodes, and the server object has really changed. It detaches
       * from the old server, attaches to the new one, then rebinds the panel, actions and host
       * nodes. Connection and state events are fired at the end so every listener sees the new
       * server's status.
       */
      public void serverModified(ServerFactoryEvent event) {
        
          // if this is the server being updated
          String strHostID = null;
          if (this instanceof HostServerComponentNode) {
              strHostID = ((HostServerComponentNode)this).getID();
          }
          if ((this.getManagedServer() != null) &&
              (ServerUtil.getServerMapKey(this.getManagedServer().getID(), strHostID).equalsIgnoreCase(event.getServerID()))) {
              // only process if old server != new server
              if (event.getOldServer() == event.getNewServer()) {
                  return;
              }
             
              // get servers
              ServerInterface svrOld = (ServerInterface)event.getOldServer();
              ServerInterface svrNew = (ServerInterface)event.getNewServer();
              
              // remove listeners from old server
              ServerConnectionModelInterface scModel = ServerFactory.getServerConnectionModel(svrOld);
              // Listeners are removed from the models looked up for the old server object.
              scModel.removeServerConnectionListener(this);
              ServerStateModelInterface ssModel = ServerFactory.getServerStateModel((ServerAdministratorInterface)svrOld);
              ssModel.removeServerStateListener(this);
              
              // remove log handlers from the old server's logger
              ServerLogUtil.removeHandlers(svrOld.getLogger());
           
              // remove listeners from this node
              this.removeServerConnectionListener();
              this.removeServerStateListener();
              
              // update the server
              this.setManagedServer(svrNew);
           
              // set host name in the handler
              try {
                  // When the new server carries credentials with a LoginCallbackHandler, that
                  // handler receives this node's name as its host name.
                  if (svrNew instanceof CredentialsInterface) {
                      CredentialsInterface credServer = (CredentialsInterface)svrNew;
                      UserContextInterface user = credServer.getUserContext();
                      if (user.getChallengeCallbackHandler() instanceof LoginCallbackHandler) {
                          LoginCallbackHandler handler = (LoginCallbackHandler)user.getChallengeCallbackHandler();
                          handler.setHostName(this.getName());
                      }
                  }
              } catch (RemoteException exc) {
                  Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
              }
           
              // get server admin
              ServerAdministratorInterface svrAdmin = (ServerAdministratorInterface)svrNew;
              
              // add listeners to the new server
              this.setServerAdministrator(svrAdmin);
              
              // The same registration as in initializeModel, now on the new server's models,
              // followed by an immediate connection event.
              m_mdlConn = ServerFactory.getServerConnectionModel(svrNew);
              m_mdlConn.addServerConnectionListener(this);
             
              m_mdlState = ServerFactory.getServerStateModel(svrAdmin);
              m_mdlState.addServerStateListener(this);
              
              // fire server connection event
              ServerConnectionEvent evtServerConnection = new ServerConnectionEvent(this, svrNew.getServerConnection() != null);
              m_mdlConn.fireServerConnectionChanged(evtServerConnection);
           
              // notify panel
              if (this.getPanel() != null) {
                  this.getPanel().setServer(svrNew);
              }
              
              // update actions
              List actionsList = getContextMenuActions();
              if (actionsList != null) {
                  for (int actionIndex = 0; actionIndex < actionsList.size(); actionIndex++) {
                      AbstractAction action = (AbstractAction)actionsList.get(actionIndex);
                      if (action instanceof ConnectionAction) {
                          ConnectionAction connAction = (ConnectionAction)action;
                          connAction.setServer(svrNew);
                      }
                      if (action instanceof AdministerAction) {
                          AdministerAction adminAction = (AdministerAction)action;
                          adminAction.setServer(svrAdmin);
                      }
                      if (action instanceof ValidateAction) {
                          ValidateAction validateAction = (ValidateAction)action;
                          validateAction.setServer(svrNew);
                      }
                  }
              }

              try {
                  // Only the top-level node of a multi-host component reconciles its child host
                  // nodes; host nodes themselves skip this step.
                  if (!(this instanceof HostServerComponentNode)) {
                      ServerComponent sc = (ServerComponent)this.getServer().getDeployedComponent();
                      if (ServerUtil.supportsMultipleHosts(sc.getClassIdentifier())) {
                          updateHostNodes(sc);
                      }
                  }
              } catch (MdException exc) {
                  Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
              } catch (RemoteException exc) {
                  Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
              }
           
              // fire server connection changes         
              ServerConnectionEvent evtConnection = new ServerConnectionEvent(this, svrNew.getServerConnection() != null);
              ServerConnectionModelInterface mdlConnection = ServerFactory.getServerConnectionModel(svrNew);
              mdlConnection.fireServerConnectionChanged(evtConnection);
              
              // fire server state changes
              try {
                  // The state is fetched and fired only while connected; a ServerException here is
                  // logged.
                  if (svrNew.getServerConnection() != null) {
                      ServerStateEvent evtState = new ServerStateEvent(this, ((ServerAdministratorInterface)svrNew).getState());
                      ServerStateModelInterface mdlState = ServerFactory.getServerStateModel((ServerAdministratorInterface)svrNew);
                      mdlState.fireServerStateChanged(evtState);
                  }
              } catch (ServerException exc) {
                  Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
              }
              
          }
      }
      /**
       * Updates the host nodes to match the hosts of the given server component.
       */
      private void updateHostNodes(ServerComponent sc) throws MdException, RemoteException {
       
          // get list of existing host nodes   
          List lstExistingNodes = getHostNodesList();
          if (lstExistingNodes == null) {
              return;
          }
       
          // remember the original index of each node
          Map mapExistingNodes = new HashMap(1);
          // Indices are recorded before any removal, so each delete notification carries the
          // node's original position.
          for (int nodeIndex = 0; nodeIndex < lstExistingNodes.size(); nodeIndex++) {
              HostServerComponentNode existingNode = (HostServerComponentNode)lstExistingNodes.get(nodeIndex);
              mapExistingNodes.put(existingNode, new Integer(nodeIndex));
          }
       
          // get list of new hosts
          Machine[] aryNewHosts = ServerUtil.getHosts(sc);
          
          // find nodes to delete
          List childList = new Vector(1);
          for (int nodeIndex = 0; nodeIndex < lstExistingNodes.size(); nodeIndex++) {
              HostServerComponentNode existingNode = (HostServerComponentNode)lstExistingNodes.get(nodeIndex);
              boolean bExists = false;
              for (int machIndex = 0; machIndex < aryNewHosts.length; machIndex++) {
                  Machine newMachine = aryNewHosts[machIndex];
                  if (existingNode.getName().equalsIgnoreCase(newMachine.getName())) {
                      bExists = true;
                      break;
                  }
              }
              if (!bExists) {   
                  // The HostItem of the same name is then taken out of m_hostArray and out of the
                  // hosts table.
                  lstExistingNodes.remove(existingNode);
                  
                  HostItem hostItem = null;
                  
                  ElementInterface[] hostArray = this.getHosts();
                  for (int itemIndex = 0; itemIndex < hostArray.length; itemIndex++) {
                      HostItem item = (HostItem)hostArray[itemIndex];
                      if (existingNode.getName().equalsIgnoreCase(item.getName())) {
                          hostItem = item;
                          break;
                      }
                  }
                  deleteHost(hostItem);
                  
                  deleteItemFromCustomView(hostItem);
                
                  // add node for delete notification
                  IntObjPair ioPair = new IntObjPair((Integer)mapExistingNodes.get(existingNode), existingNode);
                  childList.add(ioPair);
              
                  // The removed node is disposed. nodeIndex is stepped back because removing it
                  // shifts the following nodes one place to the left.
                  existingNode.dispose();
                  nodeIndex--;
              }
          }
          
          // fire delete event
          if (childList.size() > 0) {
              PluginInterface plugin = getPlugin();
              plugin.firePluginChange(0, this, childList);
          }
          
          // find nodes to add
          childList = new Vector(1);
          for (int machIndex = 0; machIndex < aryNewHosts.length; machIndex++) {
              Machine newMachine = aryNewHosts[machIndex];
              boolean bExists = false;
              for (int nodeIndex = 0; nodeIndex < lstExistingNodes.size(); nodeIndex++) {
                  HostServerComponentNode existingNode = (HostServerComponentNode)lstExistingNodes.get(nodeIndex);
                  if (newMachine.getName().equalsIgnoreCase(existingNode.getName()))
                  {
                      bExists = true;
                      break;
                  }
              }
              if (!bExists) {
                  // add node
                  HostServerComponentNode newNode = addMachineNode(newMachine);
                  
                  
                  //add the new host to the list of hosts in this server node
                  HostItem hostItem = new HostItem(this, newMachine.getName(), newMachine.getFQID());
                  addHost(hostItem);
                  
                  addItemToCustomView(hostItem);
                  
                  // add node for add notification
                  int indexAdded = getIndex(newNode);
                  IntObjPair ioPair = new IntObjPair(indexAdded, newNode);
                  childList.add(ioPair);
              }
          }
          
          // fire add event
          if (childList.size() > 0) {
              PluginInterface plugin = getPlugin();
              plugin.firePluginChange(1, this, childList);
          }
      }

      
      /**
       * Copies m_hostArray into an array one slot longer and puts the item last; for example, two
       * hosts become three, with the item at index 2. m_hostArray must already be loaded.
       */
      private void addHost(HostItem item) {
        
          ElementInterface[] hostArray = new ElementInterface[m_hostArray.length + 1];
          
          for (int hostIndex = 0; hostIndex < m_hostArray.length; hostIndex++) {
              hostArray[hostIndex] = m_hostArray[hostIndex];
          }
          hostArray[hostArray.length - 1] = item;
          
          m_hostArray = hostArray;
      }
      
      /**
       * Copies every element except the one identical to item, compared by reference, into an
       * array one shorter; for example, [A, B, C] without B becomes [A, C]. The item must be
       * present exactly once, or the shorter array runs out of room.
       */
      private void deleteHost(HostItem item) {
       
          ElementInterface[] hostArray = new ElementInterface[m_hostArray.length - 1];
          int index = -1;
          for (int hostIndex = 0; hostIndex < m_hostArray.length; hostIndex++) {
              ElementInterface h = m_hostArray[hostIndex];
              if (h == item) {
                  continue;
              }
            
              index++;
              hostArray[index] = h;
          }
          
          m_hostArray = hostArray;
      }
      
      /**
       * Selects column 0 to get the hosts column's array, finds the row whose name matches
       * case-insensitively, and removes it from both the panel and the table. This relies on table
       * row order matching that array.
       */
      private void deleteItemFromCustomView(HostItem item) {
        
          if(getManagedCategoriesPanel() != null) {
              ManagedCategoriesPanel pnlManagedCategories = getManagedCategoriesPanel();
              HostsPanel pnlHosts = pnlManagedCategories.getHostsPanel();
           
              pnlHosts.getTable().setCurrentColumn(0);
           
              ElementInterface[] hostArray = ((HostColumn)pnlHosts.getTable().getCurrentColumn()).getHosts();
              for (int hostIndex = 0; hostIndex < hostArray.length; hostIndex++) {
                  HostItem hostItem = (HostItem)hostArray[hostIndex];
                  if (hostItem.getName().equalsIgnoreCase(item.getName())) {               
                      pnlHosts.removeHost(hostItem);
                      pnlHosts.getTable().deleteRow(hostIndex);
                      break;
                  }
              }
          }
      }
      
      /**
       * The row count is read before pnlHosts.addHost changes it. The new row holds the item's
       * 16-pixel icon and its name, matching the table's two columns.
       */
      private void addItemToCustomView(HostItem item) {
          if(getManagedCategoriesPanel() != null) {
           
              ManagedCategoriesPanel pnlManagedCategories = getManagedCategoriesPanel();
              HostsPanel pnlHosts = pnlManagedCategories.getHostsPanel();
           
           // get index
              pnlHosts.getTable().setCurrentColumn(0);
           
              int iRowCount = ((HostColumn)pnlHosts.getTable().getCurrentColumn()).getHosts().length;
           
              pnlHosts.addHost(item);
              ArrayList list = new ArrayList();
              list.add(item.getIcon(16));
              list.add(item.getName());
              pnlHosts.getTable().insertRow(iRowCount - 1, list);
          }
        
    }
     
    /**
     * Releases the base node, the panel, the actions and the child host nodes, then detaches from
     * both server models so events stop reaching this node.
     */
    public void dispose() {
        super.dispose();
       
        if (this.getPanel() != null) {
            this.getPanel().dispose();
        }
       
        this.disposeActions();
       
        this.disposeHostNodes();
       
        this.removeServerConnectionListener();
        this.removeServerStateListener();
    }
   
    /**
     * Disposes only the ConnectionAction entries of the connection list and the AdministerAction
     * entries of the administration list; the lists stay null when the menu was never built.
     */
    private void disposeActions() {
        if (m_lstConnectionActions != null) {
            for (int actionIndex = 0; actionIndex < m_lstConnectionActions.size(); actionIndex++) {
                AbstractAction action = (AbstractAction)m_lstConnectionActions.get(actionIndex);
                if (action instanceof ConnectionAction) {
                    ConnectionAction connAction = (ConnectionAction)action;
                    connAction.dispose();
                }
            }
        }
        
        if (m_lstAdministrationActions != null) {
            for (int actionIndex = 0; actionIndex < m_lstAdministrationActions.size(); actionIndex++) {
                AbstractAction action = (AbstractAction)m_lstAdministrationActions.get(actionIndex);
                if (action instanceof AdministerAction) {
                    AdministerAction adminAction = (AdministerAction)action;
                    adminAction.dispose();
                }
            }
        }
    }
   
    /**
     * Only multi-host components have child host nodes to dispose; a RemoteException from the
     * metadata lookup is logged.
     */
    private void disposeHostNodes() {
        try {
            if (ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier())) {
              
                List lstHostNodes = getHostNodesList();
                if (lstHostNodes != null) {
                    for (int nodeIndex = 0; nodeIndex < lstHostNodes.size(); nodeIndex++) {
                        HostServerComponentNode node = (HostServerComponentNode)lstHostNodes.get(nodeIndex);
                        node.dispose();
                    }
                }
            }
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }

    /**
     * The field is cleared after removal, so a second call, from dispose after serverModified for
     * example, does nothing.
     */
    private void removeServerConnectionListener() {
        if (m_mdlConn != null) {
            m_mdlConn.removeServerConnectionListener(this);
            m_mdlConn = null;
        }
    }
   
    private void removeServerStateListener() {
        if (m_mdlState != null) {
            m_mdlState.removeServerStateListener(this);
            m_mdlState = null;
        }
    }
   
}
