/*
 * Shows a tabbed set of table and graph panels for a console tree node, with one tab for each
 * category bit set in the pattern passed to the constructor. The constructor stores the node and
 * pattern, calls setServer to follow the server's connection model, and then calls addTabs.
 * addTabs builds each selected panel through initializePanels and adds its tab, counting tab
 * positions as it goes. Connection-state events enable or disable the tabs that need a live
 * server, some of them only for administrators, and refresh rebuilds every table's column models
 * from the node's current items. Focus, mouse and change listeners added to the tabbed pane are
 * passed on to the child panels through small adapter classes.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.servers.HostServerComponentNode;
import com.ralnoro.console.plugins.servers.OptionItem;
import com.ralnoro.console.plugins.servers.RootNode;
import com.ralnoro.console.plugins.servers.ServerComponentNode;
import com.ralnoro.console.plugins.servers.ServerContextNode;
import com.ralnoro.console.plugins.servers.ServerNode;
import com.ralnoro.console.plugins.servers.models.columns.ClientEntryTimeColumn;
import com.ralnoro.console.plugins.servers.models.columns.ClientHostColumn;
import com.ralnoro.console.plugins.servers.models.columns.ClientIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.ClientUserColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionAppProtocolColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionNameColumn;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionPortColumn;
import com.ralnoro.console.plugins.servers.models.columns.HostIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.HostNameColumn;
import com.ralnoro.console.plugins.servers.models.columns.OptionCategoryColumn;
import com.ralnoro.console.plugins.servers.models.columns.OptionDescColumn;
import com.ralnoro.console.plugins.servers.models.columns.OptionIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.OptionNameColumn;
import com.ralnoro.console.plugins.servers.models.columns.OptionValueColumn;
import com.ralnoro.console.plugins.servers.models.columns.ProcessIDColumn;
import com.ralnoro.console.plugins.servers.models.columns.ProcessIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.ProcessOwnerColumn;
import com.ralnoro.console.plugins.servers.models.columns.ProcessPortColumn;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;
import com.ralnoro.console.plugins.servers.models.columns.ServerDescColumn;
import com.ralnoro.console.plugins.servers.models.columns.ServerHostColumn;
import com.ralnoro.console.plugins.servers.models.columns.ServerIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.ServerNameColumn;
import com.ralnoro.console.plugins.servers.models.columns.ServerRoleColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionEndTimeColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionIDColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionIconColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionIdleTimeColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionOwnerColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionStartTimeColumn;
import com.ralnoro.console.plugins.servers.models.columns.SessionStateColumn;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionListener;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.management.servers.options.IOMServerOptionInterface;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Description: This Panel holds all child panels and is specified as the 
 * panel for various nodes.  Child panels are added based on the bit pattern
 * passed in the constructor.
 * </p>
 */
public class ManagedCategoriesPanel extends JTabbedPane 
    implements CustomViewInterface, ServerConnectionListener
{
    /**
     * Tree node whose items fill the tables; initializePanels and refresh cast it to RootNode,
     * ServerNode, ServerComponentNode or HostServerComponentNode depending on the category, so its
     * runtime type limits which categories can be shown.
     */
    private NodeInterface m_node = null;
    /**
     * Server handed to the monitoring panels; depending on the category it is cast to
     * ServerMonitorInterface, SpawnerMonitorInterface or ServerAdministratorInterface, so it must
     * implement each interface that the selected categories use.
     */
    private ServerInterface m_server = null;
    /**
     * Each panel field stays null unless its category bit is set; initializePanels creates each
     * one at most once.
     */
    private ServersPanel m_pnlServers = null;
    private ConnectionsPanel m_pnlConnections = null;
    private HostsPanel m_pnlHosts = null;
    private ProcessesPanel m_pnlProcesses = null;
    private ClientsPanel m_pnlClients = null;
    private SessionsPanel m_pnlSessions = null;
    private SpawnerGraphPanel m_pnlSpawnerGraph = null;
    private OptionsPanel m_pnlOptions = null;
    private OptionsPanel m_pnlLoggers = null;
    private LogPanel m_pnlLog = null;

    /**
     * Panels in the order initializePanels created them; getPanels returns them in this order, and
     * the focus and mouse listener methods walk them.
     */
    private List m_lstPanels = new Vector(1);
    /**
     * Table focus adapter created last by addFocusListener; ChangeAdapter and PanelMouseAdapter
     * replay a focus-gained event through it so its table gets a first row selected when nothing
     * is selected.
     */
    TableFocusAdapter m_adpTableFocus = null;
    /**
     * Wrapper created by the latest addMouseListener call; removeMouseListener takes this one off.
     */
    private PanelMouseAdapter m_adpPanelMouse = null;
    private ChangeAdapter m_adpChange = null;
	/**
	 * Connection model of the server that this panel is registered on; null when no
	 * connection-dependent category is selected, or after removeServerConnectionListener.
	 */
	private ServerConnectionModelInterface m_mdlConnState = null;
    /**
     * Server column models in current use, kept so disposeServerColumns can release them before
     * refresh builds new ones and on dispose.
     */
    private CustomTableColumnInterface[] m_aryServerColumns = null;
    
    /**
     * Category bit flags, combined with bitwise OR for the constructor; for example
     * CONNECTIONS_CATEGORY | HOSTS_CATEGORY | PROCESSES_CATEGORY is 0x0E and yields three tabs.
     */
    public static final int SERVERS_CATEGORY = 0x01;
    public static final int CONNECTIONS_CATEGORY = 0x02;
    public static final int HOSTS_CATEGORY = 0x04;
    public static final int PROCESSES_CATEGORY = 0x08;
    public static final int CLIENTS_CATEGORY = 0x10;
    public static final int SESSIONS_CATEGORY = 0x20;
    public static final int SPAWNER_GRAPH_CATEGORY = 0x40;
    public static final int OPTIONS_CATEGORY = 0x80;
    public static final int LOGGERS_CATEGORY = 0x100;
    public static final int LOG_CATEGORY = 0x200;
    
    /**
     * This default is overwritten by the constructor argument.
     */
    private int m_iCategories = CONNECTIONS_CATEGORY;
    /**
     * Number of tabs added so far; each new tab takes the current count as its position, so
     * positions run from 0 without gaps.
     */
    private int m_iCategoryCount = 0;
    /**
     * Tab positions of the categories that stateChanged treats specially, or -1 when the category
     * is not shown; with pattern 0x0E connections is at 0 and hosts at 1, while the processes tab
     * at 2 has no index field.
     */
    private int m_iServersIndex = -1;
    private int m_iConnectionsIndex = -1;
    private int m_iHostsIndex = -1;
    private int m_iClientsIndex = -1;
    private int m_iSpawnerGraphIndex = -1;
    private int m_iLoggersIndex = -1;
    private int m_iLogIndex = -1;

    /**
     * Resource bundle that supplies the tab titles and the heading of the renamed logger value
     * column.
     */
    private static WAdminResource rbundXMLProps=new WAdminResource(ManagedCategoriesPanel.class);
    private static final long serialVersionUID = 9153054673028133135L;
/**
     * ManagedCategoriesPanel constructor.
     * @param node        the node this panel is shown for
     * @param server      the server whose connection state is followed
     * @param categories  bit pattern of the categories to show as tabs
     */
    public ManagedCategoriesPanel(NodeInterface node, ServerInterface server, 
    int categories) 
	{
		super();
        this.m_node = node;
        this.m_iCategories = categories;
        // setServer runs before addTabs, so all panel fields are still null and its per-panel
        // setServer calls are skipped; the panels get the server through their constructors in
        // initializePanels instead, while the connection listener is already registered here.
        setServer(server);
        addTabs();
    }

        
    /**
     * Creates the panel for each selected category that has none yet and appends it to
     * m_lstPanels. Column models are built even when the panel already exists, but only a newly
     * created panel uses them.
     */
    private void initializePanels()
    {
        if ((m_iCategories & SERVERS_CATEGORY) > 0)
        {
            // collect the server items to fill up the panel
            ElementInterface[] aryServers = new ElementInterface[0];
            // Only root and server nodes supply server items; any other node leaves the array
            // empty, which gives a servers table with zero rows.
            if (m_node instanceof RootNode)
                aryServers = 
                (ElementInterface[])((RootNode)m_node).getServerItemsList().
                    toArray(aryServers);
            else if (m_node instanceof ServerNode)
                aryServers = 
                (ElementInterface[])((ServerNode)m_node).getServerItemsList().
                    toArray(aryServers);
            
            CustomTableColumnInterface[] aryServerColumns = 
                createServerColumnModels(aryServers);
            // Remembered so disposeServerColumns can release these models later.
            m_aryServerColumns = aryServerColumns;
            if (m_pnlServers == null)
            {
                m_pnlServers = new ServersPanel(m_node, aryServerColumns, 
                    aryServers.length);
                m_lstPanels.add(m_pnlServers);
            }
        }
        
        if ((m_iCategories & CONNECTIONS_CATEGORY) > 0)
        {
            // The connections category requires a ServerNode; any other node type raises
            // ClassCastException here.
            ElementInterface[] aryConnections = (ElementInterface[])
                ((ServerNode)m_node).getConnectionItemsList().toArray(
                    new ElementInterface[0]);
            
            CustomTableColumnInterface[] aryColumnModels = 
                createConnectionColumnModels(aryConnections);
                
            if (m_pnlConnections == null)
            {
                m_pnlConnections = new ConnectionsPanel(m_node, 
                    aryColumnModels, aryConnections.length);
                m_lstPanels.add(m_pnlConnections);
            }
        }
        
        if ((m_iCategories & HOSTS_CATEGORY) > 0)
        {
            // The hosts, clients, sessions, options and loggers categories require the node to be
            // a ServerComponentNode.
            ElementInterface[] aryHosts = 
                ((ServerComponentNode)m_node).getHosts();
            
            CustomTableColumnInterface[] aryColumnModels = 
                createHostColumnModels(aryHosts);
                
            if (m_pnlHosts == null)
            {
                m_pnlHosts = new HostsPanel(m_node, 
                    aryColumnModels, aryHosts.length);
                m_lstPanels.add(m_pnlHosts);
            }
        }
        
        if ((m_iCategories & PROCESSES_CATEGORY) > 0)
        {
            // The processes category requires a HostServerComponentNode and a server that
            // implements ServerMonitorInterface.
            ElementInterface[] aryProcesses = 
                ((HostServerComponentNode)m_node).getProcesses();
            
            CustomTableColumnInterface[] aryColumnModels = 
                createProcessColumnModels(aryProcesses);
                
            if (m_pnlProcesses == null)
            {
                m_pnlProcesses = new ProcessesPanel(m_node, 
                    (ServerMonitorInterface)m_server, aryColumnModels, 
                    aryProcesses.length);
                m_lstPanels.add(m_pnlProcesses);
            }
        }

        if ((m_iCategories & CLIENTS_CATEGORY)>0)
        {
            ElementInterface[] aryClients=((ServerComponentNode)m_node).getClients();
            CustomTableColumnInterface[] aryColumnModels=createClientColumnModels(aryClients);
            if (m_pnlClients==null)
            {
                m_pnlClients=new ClientsPanel(m_node, aryColumnModels, aryClients.length);
                m_lstPanels.add(m_pnlClients);
            }
        }
        // The spawner graph needs a server implementing SpawnerMonitorInterface; it is appended
        // before the sessions panel even though its bit is higher, which matches the tab order in
        // addTabs.
        if ((m_iCategories & SPAWNER_GRAPH_CATEGORY) > 0 && 
            m_pnlSpawnerGraph == null)
        {
            m_pnlSpawnerGraph = new SpawnerGraphPanel(m_node, 
                (SpawnerMonitorInterface)m_server);
            m_lstPanels.add(m_pnlSpawnerGraph);
        }
        if ((m_iCategories & SESSIONS_CATEGORY)>0)
        {
            ElementInterface[] arySessions=((ServerComponentNode)m_node).getSessions();
            CustomTableColumnInterface[] aryColumnModels=createSessionColumnModels(arySessions);
            if (m_pnlSessions==null)
            {
                m_pnlSessions=new SessionsPanel(m_node, 
                    (ServerMonitorInterface)m_server, aryColumnModels, arySessions.length);
                m_lstPanels.add(m_pnlSessions);
            }
        }
        if ((m_iCategories & OPTIONS_CATEGORY)>0)
        {
            // The options and loggers categories both read the node's full option list and split
            // it: this branch drops the Loggers category, and the next branch keeps only it.
            ElementInterface[] aryNodeOptions=((ServerComponentNode)m_node).getOptions();
            ElementInterface[] aryOptions=getNonLoggerOptions(aryNodeOptions);
            CustomTableColumnInterface[] aryColumnModels=createOptionColumnModels(aryOptions);
            if (m_pnlOptions==null)
            {
                m_pnlOptions=new OptionsPanel(m_node, 
                    (ServerMonitorInterface)m_server, aryColumnModels, aryOptions.length);
                m_lstPanels.add(m_pnlOptions);
            }
        }
        if ((m_iCategories & LOGGERS_CATEGORY)>0)
        {
            ElementInterface[] aryNodeOptions=((ServerComponentNode)m_node).getOptions();
            ElementInterface[] aryOptions=getLoggerOptions(aryNodeOptions);
            CustomTableColumnInterface[] aryColumnModels=createLoggerColumnModels(aryOptions);
            if (m_pnlLoggers==null)
            {
                // Loggers reuse OptionsPanel, but with the reduced column set from
                // createLoggerColumnModels.
                m_pnlLoggers=new OptionsPanel(m_node, 
                    (ServerMonitorInterface)m_server, aryColumnModels, aryOptions.length);
                m_lstPanels.add(m_pnlLoggers);
            }
        }
        // The log panel takes no column models and is created only once, like the spawner graph.
        if ((m_iCategories & LOG_CATEGORY)>0 && m_pnlLog == null)
        {
            m_pnlLog=new LogPanel(m_node, (ServerMonitorInterface)m_server);
            m_lstPanels.add(m_pnlLog);
        }
    }
    
    /**
     * Adds one tab for each selected category, in a fixed order that departs from the bit order
     * only by putting the spawner graph before sessions. addTab reads each selected panel, so
     * initializePanels must run first; each tab takes position m_iCategoryCount, which then
     * increases.
     */
    private void addTabs()
    {
        initializePanels();
                
        if ((m_iCategories & SERVERS_CATEGORY) > 0)
        {
            // Table panels are added through getComponent, while the spawner graph and log panels
            // are added as they are.
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Servers.txt"), m_pnlServers.getComponent());
            m_iServersIndex = m_iCategoryCount++;
        }
        if ((m_iCategories & CONNECTIONS_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Connections.txt"), 
                m_pnlConnections.getComponent());
            m_iConnectionsIndex = m_iCategoryCount++;
        }
        if ((m_iCategories & HOSTS_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Hosts.txt"), 
                m_pnlHosts.getComponent());
            m_iHostsIndex = m_iCategoryCount++;
        }
        if ((m_iCategories & PROCESSES_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Processes.txt"), 
                m_pnlProcesses.getComponent());
            // The position is counted but not stored; the same holds for sessions and options, so
            // stateChanged enables those tabs on connection state alone.
            m_iCategoryCount++;
        }
        if ((m_iCategories & CLIENTS_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Clients.txt"), 
                m_pnlClients.getComponent());
            m_iClientsIndex = m_iCategoryCount++;
        }
        if ((m_iCategories & SPAWNER_GRAPH_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.SpawnerGraph.txt"),
                m_pnlSpawnerGraph);
            m_iSpawnerGraphIndex = m_iCategoryCount++;
        }
        if ((m_iCategories & SESSIONS_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Sessions.txt"), 
                m_pnlSessions.getComponent());
            m_iCategoryCount++;
        }
        if ((m_iCategories & OPTIONS_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Options.txt"), 
                m_pnlOptions.getComponent());
            m_iCategoryCount++;
        }
        if ((m_iCategories & LOGGERS_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Loggers.txt"), 
                m_pnlLoggers.getComponent());
            m_iLoggersIndex = m_iCategoryCount++;
        }
        if ((m_iCategories & LOG_CATEGORY) > 0)
        {
            addTab(rbundXMLProps.getString("ManagedCategoriesPanel.Log.txt"), 
                m_pnlLog);
            m_iLogIndex = m_iCategoryCount++;
        }
    }
    
	public ServerInterface getServer() 
	{
		return m_server;
	}
    
    /**
	 * Sets the server and hands it on to the panels that monitor it.
	 * @param server com.ralnoro.management.servers.ServerInterface
	 */
	public void setServer(ServerInterface server) 
	{
		// Stores the server first, then moves the connection listener over to this server's model.
		m_server = server;

        //If we have already been listening to a server, remove us
        removeServerConnectionListener();

        // Only categories that need a live server follow the connection model; a pattern made only
        // of servers, connections and hosts registers no listener and leaves m_mdlConnState null.
        // The earlier removal keeps this panel from staying registered on the previous server's
        // model when the server is replaced.
        if (((m_iCategories & PROCESSES_CATEGORY) > 0) ||
            ((m_iCategories & CLIENTS_CATEGORY) > 0) ||
            ((m_iCategories & SESSIONS_CATEGORY) > 0) ||
            ((m_iCategories & SPAWNER_GRAPH_CATEGORY) > 0) ||
            ((m_iCategories & OPTIONS_CATEGORY) > 0) ||
            ((m_iCategories & LOGGERS_CATEGORY) > 0) ||
            ((m_iCategories & LOG_CATEGORY) > 0))
        {
			m_mdlConnState = ServerFactory.getServerConnectionModel(
                server);
			m_mdlConnState.addServerConnectionListener(this);
        }
        
        // Existing panels are pointed at the new server; during construction every panel is still
        // null, so none of these branches run.
        if ((m_iCategories & SPAWNER_GRAPH_CATEGORY) > 0 && 
            m_pnlSpawnerGraph != null)
            m_pnlSpawnerGraph.setSpawner((SpawnerMonitorInterface)server);

        if ((m_iCategories & SESSIONS_CATEGORY) > 0 && 
            m_pnlSessions != null)
             m_pnlSessions.setServer((ServerMonitorInterface)server);
             
         if ((m_iCategories & OPTIONS_CATEGORY) > 0 && 
            m_pnlOptions != null)
             m_pnlOptions.setServer((ServerMonitorInterface)server);
         if ((m_iCategories & LOGGERS_CATEGORY) > 0 && 
            m_pnlLoggers != null)
             m_pnlLoggers.setServer((ServerMonitorInterface)server);  
         if ((m_iCategories & LOG_CATEGORY) > 0 && 
              m_pnlLog != null)
              m_pnlLog.setServer((ServerMonitorInterface)server);           
	}
    
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomViewInterface#getPanels()
     */
    public CustomViewInterface[] getPanels() 
    {
        // Builds a new array on each call, so callers can change it without affecting m_lstPanels.
        CustomViewInterface[] aryPanels = new CustomViewInterface[0];
        return (CustomViewInterface[])m_lstPanels.toArray(aryPanels);
    }
    
    /**
     * Delegates to the selected tab and prefers its table interface; the selected component must
     * implement CustomTableInterface or CustomViewInterface.
     */
    public List getToolBarActions() {
        if (getSelectedComponent() instanceof CustomTableInterface)
            return ((CustomTableInterface)getSelectedComponent()).
                getToolBarActions();
        else
            return ((CustomViewInterface)getSelectedComponent()).
                getToolBarActions();
    }
    
    /**
     * Same delegation as getToolBarActions, here for the context menu.
     */
    public List getContextMenuActions() {
        if (getSelectedComponent() instanceof CustomTableInterface)
            return ((CustomTableInterface)getSelectedComponent()).
                getContextMenuActions();
        else
            return ((CustomViewInterface)getSelectedComponent()).
                getContextMenuActions();
    }

    public NodeInterface getNode()
    {
        return m_node;
    }
    
    /**
     * The tabbed pane is both the view and its own component.
     */
    public Component getComponent()
    {
        return this;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomViewInterface#pluginChange(com.ralnoro.console.plugins.PluginChangeEvent)
     */
    public void pluginChange(PluginChangeEvent evt) 
    {
        // Only the selected tab is told about plugin changes; hidden tabs are left as they are.
        if (getSelectedComponent() instanceof CustomViewInterface)
            ((CustomViewInterface)getSelectedComponent()).pluginChange(evt);
    }
    
    /**
	 * Event handler that is called when the server connection state changes.
	 * Enables or disables the tabs that depend on a connected server.
	 * @param event ServerConnectionEvent
	 */
	public void stateChanged(ServerConnectionEvent event) 
    {
        // Walks every tab position; bState is recomputed on each pass, so an administrator
        // downgrade for one tab does not carry over to the next. State 1 enables tabs and any
        // other value disables them.
        for (int i=0; i<m_iCategoryCount; i++)
        {
            boolean bState = (event.getState() == 1);
            // The servers, connections and hosts tabs do not need a connection and keep their
            // current enabled state.
            if (i == m_iServersIndex || i == m_iConnectionsIndex || 
                i == m_iHostsIndex)
                //These categories are left as they are
                continue;
            // The clients, spawner graph, loggers and log tabs are enabled only for
            // administrators, which requires the server to implement ServerAdministratorInterface.
            // For example, state 1 with a non-administrator enables the options tab but disables
            // the loggers tab. A ServerException from the check also disables the tab.
            if (i == m_iClientsIndex || i == m_iSpawnerGraphIndex ||
                    i == m_iLoggersIndex || i == m_iLogIndex)
                 //Do security check for additional categories
                try 
                {
                    if (bState && 
                        !((ServerAdministratorInterface)m_server).isAdministrator())
                        //Don't update admin stuff with non administrators
                        bState = false;
                } 
                catch (ServerException exc) 
                {
                    //Don't enable the panel if there is an exception
                    bState = false;
                }
            // Table tabs are drawn in light grey while disabled and in black while enabled, with
            // the colour passed in a property map.
            if (getComponentAt(i) instanceof CustomTableInterface)
            {
                CustomTableInterface tbl = (CustomTableInterface)
                    getComponentAt(i);
                Map mapProps = new HashMap();
                mapProps.put("FOREGROUND_COLOR", bState ? 
                    Color.BLACK : Color.LIGHT_GRAY);
                tbl.setTableProperties(mapProps);
                
                //The column headers are enabled or disabled along with the table
                if (tbl instanceof CustomTablePane)
                    WindowUtil.setDeepEnabled(((CustomTablePane)tbl).
                        getTableColumnHeader(), bState);
            }
            // Disables or enables the tab's whole component tree, then the tab itself, so a
            // disabled tab cannot be selected.
            WindowUtil.setDeepEnabled(getComponentAt(i), bState);
            setEnabledAt(i, bState); //Disable or enable the tabs
        }
        // Only state 0 moves the selection to the first tab; other values that are not 1 disable
        // tabs without changing the selection.
        if (event.getState() == 0)
            //If we are going offline, return to the default tab
            setSelectedIndex(0);
	}
	
    /**
     * Synchronized so that two refreshes never interleave. Each table pane stops pinging the
     * server on selection changes while the tables are rebuilt, and the final loop turns pinging
     * back on, so selection changes made during the rebuild run with pinging off.
     */
    public synchronized void refresh() 
    {
        
        for (int i=0; i<m_iCategoryCount; i++)
        {
            if (getComponentAt(i) instanceof CustomTableInterface)
            {
                CustomTableInterface tbl = (CustomTableInterface)
                    getComponentAt(i);
                if (tbl instanceof CustomTablePane)
                    ((CustomTablePane)tbl).setPingServerOnSelectionChange(
                        false);
            }
        }
        
        // The servers, connections and hosts tables refresh from the node alone, with no
        // connection check; the old server columns are disposed before the new ones replace them
        // in m_aryServerColumns.
        if (m_pnlServers != null)
        {
            // This empty default stays in place for nodes that are neither root nor server nodes
            // and gives zero rows.
            List serverList = new Vector();
            if (m_node instanceof RootNode)
                serverList = ((RootNode)m_node).
                    getServerItemsList();
            else if (m_node instanceof ServerNode)
                serverList = ((ServerNode)m_node).
                    getServerItemsList();
            ElementInterface[] aryServers = new ElementInterface[0];
            disposeServerColumns();
            CustomTableColumnInterface[] aryColumnModels = 
                createServerColumnModels((ElementInterface[])
                    serverList.toArray(aryServers));
            m_aryServerColumns = aryColumnModels;
            // The table receives the new models and row count first, and then the panel is
            // refreshed with the same models.
            m_pnlServers.getTable().refresh(aryColumnModels, 
                serverList.size());
            m_pnlServers.refresh(aryColumnModels);
        }
        
        if (m_pnlConnections != null)
        {
            List connectionList = ((ServerComponentNode)m_node).
                getConnectionItemsList();
            ElementInterface[] aryConnections = new ElementInterface[0];
            CustomTableColumnInterface[] aryColumnModels = 
                createConnectionColumnModels((ElementInterface[])
                    connectionList.toArray(aryConnections));
            m_pnlConnections.getTable().refresh(aryColumnModels, 
                connectionList.size());
            m_pnlConnections.refresh(aryColumnModels);
        }
        
        if (m_pnlHosts != null)
        {
            ElementInterface[] aryHosts = 
                ((ServerComponentNode)m_node).getHosts();
            CustomTableColumnInterface[] aryColumnModels = 
                createHostColumnModels(aryHosts);
            m_pnlHosts.getTable().refresh(aryColumnModels, aryHosts.length);
            m_pnlHosts.refresh(aryColumnModels);
        }

        // do these if we have a pointer to our server AND it's connected
        if (m_server != null && m_server.getServerConnection() != null) 
        {

            // The panels below are refreshed only when a server is set and has a connection;
            // otherwise they keep their previous contents. Processes use updateModel instead of
            // refreshing the table directly.
            if (m_pnlProcesses != null)
            {
                ElementInterface[] aryProcesses = 
                    ((HostServerComponentNode)m_node).getProcesses();
                CustomTableColumnInterface[] aryColumnModels = 
                    createProcessColumnModels(aryProcesses);
                m_pnlProcesses.updateModel(aryColumnModels, 
                    aryProcesses.length);
            }

            if (m_pnlClients != null) 
            {
                ElementInterface[]          aryClients = 
                    ((ServerComponentNode)m_node).getClients();
                    
                CustomTableColumnInterface[] aryColumnModels =
                    createClientColumnModels(aryClients);

                // Clients, options and loggers refresh only their tables, while the sessions
                // branch also refreshes the panel.
                m_pnlClients.getTable().refresh(aryColumnModels, aryClients.length);
            }

            if (m_pnlSpawnerGraph != null)
                m_pnlSpawnerGraph.refresh();

            if (m_pnlSessions != null) 
            {
                ElementInterface[]          arySessions = 
                    ((ServerComponentNode)m_node).getSessions();
                    
                CustomTableColumnInterface[] aryColumnModels =
                    createSessionColumnModels(arySessions);
                    
                m_pnlSessions.getTable().refresh(aryColumnModels, arySessions.length);
                m_pnlSessions.refresh(aryColumnModels);
            }
            
            if (m_pnlLog!=null)
                 m_pnlLog.refresh();
     
            if (m_pnlOptions != null)
            {
                // Options and loggers split the node's option list again on every refresh, so an
                // option whose category changes moves between the two tables.
                ElementInterface[]      	aryNodeOptions = ((ServerComponentNode)m_node).getOptions();
                ElementInterface[]      	aryOptions=getNonLoggerOptions(aryNodeOptions);
                CustomTableColumnInterface[] aryColumnModels = 
                    createOptionColumnModels(aryOptions);
                m_pnlOptions.getTable().refresh(aryColumnModels, 
                    aryOptions.length);
            }
            if (m_pnlLoggers!=null)
            {
                ElementInterface[]      aryNodeOptions = ((ServerComponentNode)m_node).getOptions();
                ElementInterface[]      aryOptions=getLoggerOptions(aryNodeOptions);
                CustomTableColumnInterface[] aryColumnModels = 
                    createLoggerColumnModels(aryOptions);
                m_pnlLoggers.getTable().refresh(aryColumnModels, 
                    aryOptions.length);
            }	
        }
        
        // Turns pinging back on for each table pane, mirroring the first loop.
        for (int i=0; i<m_iCategoryCount; i++)
        {
            if (getComponentAt(i) instanceof CustomTableInterface)
            {
                CustomTableInterface tbl = (CustomTableInterface)
                    getComponentAt(i);
                if (tbl instanceof CustomTablePane)
                    ((CustomTablePane)tbl).setPingServerOnSelectionChange(
                        true);
            }
        }
    }

	public ServersPanel getServersPanel() 
	{
		return m_pnlServers;
	}

	public ConnectionsPanel getConnectionsPanel() 
	{
		return m_pnlConnections;
	}

	public HostsPanel getHostsPanel() 
	{
		return m_pnlHosts;
	}
    
	public ProcessesPanel getProcessesPanel() 
	{
		return m_pnlProcesses;
	}

    //=====================================================================
    // Private Methods
    //=====================================================================

	private CustomTableColumnInterface[] createServerColumnModels(ElementInterface[] servers) 
	{
        // Root nodes get five columns and all others get four. Column 3 shows the role for a
        // ServerContextNode and the host otherwise, and a root node also gets a role column at
        // position 4 that starts hidden. For example, a RootNode that is not a ServerContextNode
        // gets icon, name, description, host and a hidden role column.
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[(m_node instanceof RootNode) ? 5 : 4];
        aryColumns[0] = new ServerIconColumn(m_node, servers);
        aryColumns[1] = new ServerNameColumn(m_node, servers);
        aryColumns[2] = new ServerDescColumn(m_node, servers);
        
        if (m_node instanceof ServerContextNode)
            //Show the role column for this node
            aryColumns[3] = new ServerRoleColumn(m_node, servers);
        else
            //Show just the hostname for other nodes
            aryColumns[3] = new ServerHostColumn(m_node, servers);
        
        if (m_node instanceof RootNode)
        {
            aryColumns[4] = new ServerRoleColumn(m_node, servers);
            ((ServerRoleColumn)aryColumns[4]).setIsInitiallyHidden(true);
        }

        return aryColumns;
	}

	private CustomTableColumnInterface[] createConnectionColumnModels(ElementInterface[] connections) 
	{
        // Connection tables always have four columns: icon, name, port and application protocol.
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[4];
        aryColumns[0] = new ConnectionIconColumn(m_node, connections);
        aryColumns[1] = new ConnectionNameColumn(m_node, connections);
        aryColumns[2] = new ConnectionPortColumn(m_node, connections);
        aryColumns[3] = new ConnectionAppProtocolColumn(m_node, connections);
        return aryColumns;
	}
	
	private CustomTableColumnInterface[] createHostColumnModels(ElementInterface[] hosts) 
	{
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[2];
        aryColumns[0] = new HostIconColumn(m_node, hosts);
        aryColumns[1] = new HostNameColumn(m_node, hosts);
        return aryColumns;
	}

	/**
	 * The port column is left out for the two server types checked below.
	 */
	private CustomTableColumnInterface[] createProcessColumnModels(ElementInterface[] processes) 
	{
        // The port column is dropped when the server type matches either of two fixed type
        // identifiers, compared ignoring case; that gives three columns (icon, ID, owner) instead
        // of four. m_server must be non-null here.
        boolean bShowPortColumn = true;
        if (m_server.getType().equalsIgnoreCase(
            "440196d4-90f0-11d0-9f41-00a024bb830c")
            ||
            m_server.getType().equalsIgnoreCase(
            "620963ee-32bf-4128-bf5f-4b0df8ff90eb"))
                bShowPortColumn = false;
            
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[bShowPortColumn ? 4 : 3];
        aryColumns[0] = new ProcessIconColumn(m_node, processes);
        aryColumns[1] = new ProcessIDColumn(m_node, processes);
        aryColumns[2] = new ProcessOwnerColumn(m_node, processes);
        if (bShowPortColumn) 
            aryColumns[3] = new ProcessPortColumn(m_node, processes);
        return aryColumns;
	}

	private CustomTableColumnInterface[] createClientColumnModels(ElementInterface[] clients) 
	{
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[4];
        aryColumns[0] = new ClientIconColumn(m_node, clients);
        aryColumns[1] = new ClientUserColumn(m_node, clients);
        aryColumns[2] = new ClientHostColumn(m_node, clients);
        aryColumns[3] = new ClientEntryTimeColumn(m_node, clients);
        return aryColumns;
	}
	
	private CustomTableColumnInterface[] createSessionColumnModels(ElementInterface[] sessions) 
	{
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[7];
        aryColumns[0] = new SessionIconColumn(m_node, sessions);
        aryColumns[1] = new SessionIDColumn(m_node, sessions);
        aryColumns[2] = new SessionOwnerColumn(m_node, sessions);
        aryColumns[3] = new SessionStateColumn(m_node, sessions);
        aryColumns[4] = new SessionIdleTimeColumn(m_node, sessions);
        aryColumns[5] = new SessionStartTimeColumn(m_node, sessions);
        aryColumns[6] = new SessionEndTimeColumn(m_node, sessions);
        return aryColumns;
	}
	
    private CustomTableColumnInterface[] createOptionColumnModels(ElementInterface[] options) 
    {
        CustomTableColumnInterface[] aryColumns = 
            new CustomTableColumnInterface[5];
        aryColumns[0] = new OptionIconColumn(m_node, options);
        aryColumns[1] = new OptionNameColumn(m_node, options);
        aryColumns[2] = new OptionDescColumn(m_node, options);
        aryColumns[3] = new OptionValueColumn(m_node, options);
        aryColumns[4] = new OptionCategoryColumn(m_node, options);
        return aryColumns;
    }
 
    /**
     * Option columns without the category column, with the value column
     * renamed to the level.
     */
    private CustomTableColumnInterface[] createLoggerColumnModels(ElementInterface[] options) 
    {
        // Starts from the five option columns; dropping the category column and renaming the value
        // column leaves four: icon, name, description and the renamed value.
        List lstColumns=new ArrayList();
        CustomTableColumnInterface aryColumns[]=createOptionColumnModels(options);
        for (int i = 0; i < aryColumns.length; i++) 
        {
            CustomTableColumnInterface column = aryColumns[i];
            if (!(column instanceof OptionCategoryColumn))
                 lstColumns.add(column);
            // The rename changes the object already added to the list, so the new name appears in
            // the result.
            if (column instanceof OptionValueColumn)
                ((OptionValueColumn) column).setColumnName(rbundXMLProps.getString("ManagedCategoriesPanel.Level.txt"));
        }
        return (CustomTableColumnInterface[])lstColumns.toArray(new CustomTableColumnInterface[0]);
    }

    /**
     * Every element must be an OptionItem. An option is left out only when it implements
     * IOMServerOptionInterface and its category equals "Loggers" exactly (case-sensitive); all
     * others stay, in order. Together with getLoggerOptions, each option ends up in exactly one of
     * the two lists.
     */
    private static ElementInterface[] getNonLoggerOptions(ElementInterface[] options)
    {
        List lstOptions=new ArrayList();
        for (int i = 0; i < options.length; i++) 
        {
            OptionItem opi=(OptionItem) options[i];
            if (!(opi.getOption() instanceof IOMServerOptionInterface && 
                ((IOMServerOptionInterface) opi.getOption()).getCategory().equals("Loggers")))
                    lstOptions.add(opi);
        }
        return (ElementInterface[])lstOptions.toArray(new ElementInterface[0]);                        
    }
    /**
     * Complement of getNonLoggerOptions, using the same test and keeping the input order.
     */
    private static ElementInterface[] getLoggerOptions(ElementInterface[] options)
    {
        List lstOptions=new ArrayList();
        for (int i = 0; i < options.length; i++) 
        {
            OptionItem opi=(OptionItem) options[i];
            if (opi.getOption() instanceof IOMServerOptionInterface && 
                ((IOMServerOptionInterface) opi.getOption()).getCategory().equals("Loggers"))
                lstOptions.add(opi);
        }
        return (ElementInterface[])lstOptions.toArray(new ElementInterface[0]);                        
    }

	public void addFocusListener(FocusListener listener)
	{
		super.addFocusListener(listener);
        
        // Field initializers run only after super() returns, so m_lstPanels is still null if the
        // JTabbedPane constructor calls this override; the check covers that case.
        if (m_lstPanels != null)
        {
            CustomViewInterface[] aryPanels = getPanels();
            for (int i=0; i<aryPanels.length; i++)
            {
                CustomViewInterface iface = aryPanels[i];
                // Each panel component gets the listener itself, and table components also get a
                // TableFocusAdapter that wraps it; m_adpTableFocus ends up holding the adapter of
                // the last table panel in m_lstPanels.
                iface.getComponent().addFocusListener(listener);
                if (iface.getComponent() instanceof CustomTableInterface)
                {
                    m_adpTableFocus = new TableFocusAdapter(
                        (CustomTableInterface)(iface.getComponent()),
                        listener);
                    iface.getComponent().addFocusListener(m_adpTableFocus);
                }
            }
        }
	}
    
	public void removeFocusListener(FocusListener listener)
	{
		super.removeFocusListener(listener);
        
        if (m_lstPanels != null)
        {
            CustomViewInterface[] aryPanels = getPanels();
            for (int i=0; i<aryPanels.length; i++)
            {
                CustomViewInterface iface = aryPanels[i];
                // Takes off the plain listener, then scans the remaining listeners for
                // TableFocusAdapters whose m_listener is this same object, compared by identity.
                iface.getComponent().removeFocusListener(listener);
                // Every table adapter made for this listener is removed from the panel.
                FocusListener[] aryListeners = iface.getComponent().getFocusListeners();
                for (int j=0; j<aryListeners.length; j++)
                {
                    if (aryListeners[j] instanceof TableFocusAdapter &&
                        ((TableFocusAdapter)aryListeners[j]).m_listener == listener)
                        iface.getComponent().removeFocusListener(aryListeners[j]);
                }
            }
        }
	}
    
    /**
     * Used to add a mouse listener to the panels contained by this tabbed 
     * panel.
     */
    public void addMouseListener(MouseListener listener)
    {
        // Every call creates a new wrapper that replaces m_adpPanelMouse; the pane and each panel
        // receive the wrapper, not the listener itself.
        m_adpPanelMouse = new PanelMouseAdapter(listener);
        super.addMouseListener(m_adpPanelMouse);
        if (m_lstPanels != null)
        {
            CustomViewInterface[] aryPanels = getPanels();
            for (int i=0; i<aryPanels.length; i++)
            {
                CustomViewInterface iface = aryPanels[i];
                iface.getComponent().addMouseListener(m_adpPanelMouse);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
     */
    public void removeMouseListener(MouseListener listener) 
    {
        // Does nothing before any addMouseListener call; otherwise it removes the current wrapper
        // from the pane and every panel, whatever listener is passed.
        if (m_adpPanelMouse == null)
            return;
        super.removeMouseListener(m_adpPanelMouse);
        if (m_lstPanels != null)
        {
            CustomViewInterface[] aryPanels = getPanels();
            for (int i=0; i<aryPanels.length; i++)
            {
                CustomViewInterface iface = aryPanels[i];
                iface.getComponent().removeMouseListener(m_adpPanelMouse);
            }
        }
    }
    
    /**
     * Adds the listener, followed by an adapter that moves the focus to the
     * selected tab.
     */
    public void addChangeListener(ChangeListener listener)
    {
        // The adapter is added after the caller's listener, so it runs second; a new adapter is
        // created on every call.
        super.addChangeListener(listener);
        m_adpChange = new ChangeAdapter();
        super.addChangeListener(m_adpChange);
    }
    
    public void removeChangeListener(ChangeListener listener)
    {
        super.removeChangeListener(listener);
        // Removes only the adapter from the latest addChangeListener call.
        if (m_adpChange != null)
            super.removeChangeListener(m_adpChange);
    }

    public void dispose()
    {
        // Releases the server columns, disposes the panels and then stops listening to the
        // connection model.
        disposeServerColumns();
        disposePanels();
        removeServerConnectionListener();
    }
    
    private void removeServerConnectionListener()
    {
        // Clearing the field makes a second call do nothing.
        if (m_mdlConnState != null)
        {
            m_mdlConnState.removeServerConnectionListener(this);
            m_mdlConnState = null;
        }
    }
    
    private void disposeServerColumns()
    {
        if (m_aryServerColumns != null)
        {
            for (int i =0; i < m_aryServerColumns.length; i++) 
            {
                // Every server column model must be a ServerColumn, as built by
                // createServerColumnModels; nulling the array afterwards makes a second call do
                // nothing.
                ServerColumn col = (ServerColumn)m_aryServerColumns[i];
                col.dispose();
            }
            m_aryServerColumns = null;
        }
    }
     
    private void disposePanels()
    {
        // Disposes each of the clients, spawner graph, sessions, options, loggers and log panels
        // that exists, and only these six.
        if (m_pnlClients != null)
            m_pnlClients.dispose();
        if (m_pnlSpawnerGraph != null)
            m_pnlSpawnerGraph.dispose();
        if (m_pnlSessions != null)
            m_pnlSessions.dispose();
        if (m_pnlOptions != null)
        		  m_pnlOptions.dispose();
      if (m_pnlLoggers != null)
        		  m_pnlLoggers.dispose();
        if (m_pnlLog != null)
        		  m_pnlLog.dispose();    
    }

    //=====================================================================
    // Private Classes
    //=====================================================================
    
    private class TableFocusAdapter extends FocusAdapter
    {
        /**
         * Table in which this adapter selects the first row.
         */
        private CustomTableInterface m_table;
        /**
         * Wrapped listener; removeFocusListener reads it to find the adapters that belong to a
         * listener.
         */
        private FocusListener m_listener;
        
        TableFocusAdapter(CustomTableInterface table, FocusListener listener)
        {
            m_table = table;
            m_listener = listener;
        }
        
        /**
         * When focus reaches a table pane that has rows but no selection, row 0 is selected before
         * the wrapped listener hears the event; an empty table or one with a selection is left
         * unchanged.
         */
        public void focusGained(FocusEvent evt)
        {
            if (m_table instanceof CustomTablePane)
            {
                CustomTablePane tbl = (CustomTablePane)m_table;
                int[] aryRows = tbl.getSelectedRows();
                if (aryRows.length == 0 && tbl.getRowCount() > 0)
                {
                    tbl.selectRow(0);
                }
            }
            if (m_listener != null)
                m_listener.focusGained(evt);
        }
    }
    
    private class ChangeAdapter implements ChangeListener
    {
        ChangeAdapter()
        {
            
        }
        
        public void stateChanged(ChangeEvent evt)
        {
			// On each tab change, focus is requested for the new tab and a synthetic focus-gained
			// event is run through m_adpTableFocus, which acts on the table it was created for.
			getSelectedComponent().requestFocusInWindow();
            
            if (m_adpTableFocus != null)
                m_adpTableFocus.focusGained(new FocusEvent(
                    getSelectedComponent(), FocusEvent.FOCUS_GAINED));
        }
    }
    
    private class PanelMouseAdapter implements MouseListener
    {
        private MouseListener m_listener = null;
        
        PanelMouseAdapter(MouseListener listener)
        {
            m_listener = listener;
        }

        /**
         * Popup-trigger releases are not forwarded. Other releases go to the wrapped listener, and
         * then a focus-gained event is replayed through m_adpTableFocus.
         */
        public void mouseReleased(MouseEvent evt) 
        {
            //Ignore releases that are popup triggers
            if (evt.isPopupTrigger())
                return;
            
            m_listener.mouseReleased(evt);
            if (m_adpTableFocus != null)
                m_adpTableFocus.focusGained(new FocusEvent(
                    getSelectedComponent(), FocusEvent.FOCUS_GAINED));
        }

        /**
         * Clicks, enters, exits and presses are passed to the wrapped listener unchanged.
         */
        public void mouseClicked(MouseEvent evt) 
        {
            m_listener.mouseClicked(evt);
        }

        public void mouseEntered(MouseEvent evt) 
        {
            m_listener.mouseEntered(evt);
        }

        public void mouseExited(MouseEvent evt) 
        {
            m_listener.mouseExited(evt);
        }

        public void mousePressed(MouseEvent evt) 
        {
            m_listener.mousePressed(evt);
        }
    }
}
