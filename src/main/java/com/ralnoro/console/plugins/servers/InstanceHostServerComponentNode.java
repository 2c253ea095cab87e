package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.servers.actions.AdministerAction;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.management.servers.InstanceServerInterface;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.management.servers.administrator.ServerStateModelInterface;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Cursor;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Tree node for one server instance on a host. It listens to the managed server's connection and
 * state models and caches its display name and context menu actions. The listeners are removed in
 * dispose.
 */
public class InstanceHostServerComponentNode extends HostServerComponentNode
{
    private String                         m_strDisplayName    = null;
    private UUID                           m_uuid              = null;
    private List                           m_actionsList       = null;
    private boolean                        m_bContentRetrieved = false;
    private ManagedCategoriesPanel         m_pnlManagedCategories  = null;
    private List                           m_lstAdministrationActions = null;
    private ServerConnectionModelInterface m_mdlConn           = null;
    private ServerStateModelInterface      m_mdlState          = null;
    private static WAdminResource          m_bundle            = new WAdminResource(InstanceHostServerComponentNode.class);


    /**
    *
    * Creates a new instance of InstanceHostServerComponentNode.
    *
    *@param	plugin		The top-level navigation plug-in.
    *@param 	server		The server being represented by this node.
    *@param 	host		The managed host associated with this server.
    *@param 	instStpServer	The server instance managed by this node.
    *
    **/
    public InstanceHostServerComponentNode(final PluginNavigationInterface plugin, final Server server, final Machine host, final InstanceServerInterface instStpServer)
    {
        super(plugin, server, host);

        // Must come first: every later step reads the server back through getManagedServer.
        setManagedServer((ServerInterface) instStpServer);

        m_uuid       = instStpServer.getUUID();
        m_mdlConn    = ServerFactory.getServerConnectionModel((ServerInterface) getManagedServer());
        // This node is registered on both models here; dispose removes it and nulls the models.
        m_mdlConn.addServerConnectionListener(this);
        m_mdlState   = ServerFactory.getServerStateModel((ServerAdministratorInterface) getManagedServer());
        m_mdlState.addServerStateListener(this);

        // Fires the current connection status at once so this node, as a listener, starts in sync.
        // It counts as connected exactly when getServerConnection is non-null.
        final ServerConnectionEvent   scEvent = new ServerConnectionEvent(this, ((ServerInterface) getManagedServer()).getServerConnection() != null);
        m_mdlConn.fireServerConnectionChanged(scEvent);
        // If getState throws, no initial state event is sent and the node keeps the server state
        // it already had.
        try
        {
            final ServerStateEvent      ssEvent = new ServerStateEvent(this, ((ServerAdministratorInterface) getManagedServer()).getState());
            m_mdlState.fireServerStateChanged(ssEvent);
        }
        catch (final ServerException exc)
        {
        }
    }


    /**
    *
    * Returns the display name of this node.
    *
    * @return The name of this node.
    *
    **/
    public String getName()
    {
        // The name is built once and cached; later connection changes do not rebuild it.
        if (m_strDisplayName != null)
        {
            return m_strDisplayName;
        }
        // Default when there is no connection: the process-ID format with an empty ID.
        m_strDisplayName = m_bundle.formatString("InstanceHostServerComponentNode.ProcessID.fmt.txt", "");
        if (((ServerInterface) getManagedServer()).getServerConnection() != null)
        {
            try
            {
                final String   strProcessID = ((InstanceServerInterface) getManagedServer()).getProcessID();
                m_strDisplayName               = m_bundle.formatString("InstanceHostServerComponentNode.ProcessID.fmt.txt", strProcessID);
            }
            catch (final ServerException exc)
            {
                // If the process ID cannot be read, the server UUID as a string is used instead.
                m_strDisplayName = ServerUtil.convertUUIDToString(m_uuid);
            }
        }
        return m_strDisplayName;
    }


    /**
    *
    * Returns the UUID for this node.
    *
    * @return The UUID.
    *
    **/
    public UUID getUUID()
    {
        return m_uuid;
    }


    /**
    *
    * Get the icon for this node.
    *
    * @param		iconSize Large or Small icon size.
    *
    * @return The icon for this node.
    *
    **/
    public Icon getIcon(final int iconSize)
    {
        // Starts from the process icon, with the connected overlay when the connection state is 1.
        // Any of the four named states replaces the icon outright, so the overlay only remains for
        // other states. State names are matched ignoring case.
        Icon        icon = IconUtil.getProcessIcon(iconSize);

        if (getConnectionState() == 1)
        {
            icon = IconUtil.getConnectedIcon(icon, iconSize);
        }
        if (getServerState().equalsIgnoreCase("Running"))
        {
            icon = IconUtil.getProcessRunningIcon(iconSize);
        }
        else if (getServerState().equalsIgnoreCase("Paused"))
        {
            icon = IconUtil.getProcessPausedIcon(iconSize);
        }
        else if (getServerState().equalsIgnoreCase("DeferredStop"))
        {
            icon = IconUtil.getProcessQuiescedIcon(iconSize);
        }
        else if (getServerState().equalsIgnoreCase("Stopped"))
        {
            icon = IconUtil.getProcessStoppedIcon(iconSize);
        }
        return icon;
    }


    /**
    *
    *Gets the ManagedCategoriesPanel associated with this node.
    *
    *@returns ManagedCategoriesPanel associated with this node.
    *
    **/
    protected ManagedCategoriesPanel getPanel()
    {
        // Null until getCustomView has run.
        return m_pnlManagedCategories;
    }


    /**
    *
    * This method displays the new state for this Instance Stp Server.
    *
    * @param event The state of this Instance Stp Server.
    *
    **/
    public void stateChanged(final ServerConnectionEvent   event)
    {
        setConnectionState(event.getState());
    }


    /**
    *
    * This method displays the new state for this Instance Stp Server.
    *
    * @param event The state of this Instance Stp Server.
    *
    **/
    public void stateChanged(final ServerStateEvent        event)
    {
        setServerState(event.getState());
        // A Stopped state records the new state but sends no node-changed event; every other state
        // sends one.
        if (!event.getState().equalsIgnoreCase("Stopped"))
        {
            fireNodeChangedEvent();
        }
    }


    /**
    *
    * Returns the associated actions for this node.
    *
    * @return	The administration actions for this node.
    *
    **/
    public List getContextMenuActions()
    {
        // The list is built on the first call and returned unchanged afterwards.
        if (m_actionsList != null)
        {
            return m_actionsList;
        }
        m_actionsList = new Vector();

        // Kept in a field so dispose can dispose the AdministerAction entries.
        m_lstAdministrationActions = getAdministrationActions();
        if ((m_lstAdministrationActions.size() > 0) &&
            (m_actionsList.size() > 0))
        {
            m_actionsList.add(null);
        }
        m_actionsList.addAll(m_lstAdministrationActions);

        return m_actionsList;
    }


    /** Refresh is activated. **/
    public void refresh()
    {
        // The wait cursor is shown while the managed content reloads.
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        refreshManagedContent();
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
    *
    * Gets the custom view of the contained table.
    *
    * @return 	The managed categories panel, or null if there is none.
    *
    **/
    public CustomViewInterface getCustomView()
    {
        setNodeSelected(true);
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The administrator is set and content is fetched on the first view only. The flag is set
        // after the refresh returns, so a refresh that throws runs again on the next view.
        if (! m_bContentRetrieved)
        {
            final ServerAdministratorInterface  serverAdmin    = (ServerAdministratorInterface) getManagedServer();
            setServerAdministrator(serverAdmin);

            refreshManagedContent();
            m_bContentRetrieved = true;
        }
        // bit flags of the categories shown in the managed categories panel
        int        iCategories = 400;
        // Servers with this type id get the extra bits 0x220 on top of the base set; the
        // comparison ignores case. For example, 400 (0x190) | 0x220 = 944 (0x3B0).
        if (((ServerInterface) getManagedServer()).getType().equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c"))
        {
            iCategories |= 0x220;
        }
        // Categories are set on every view, before the panel is fetched.
        setCategories(iCategories);
        m_pnlManagedCategories = getManagedCategoriesPanel();
        if (m_pnlManagedCategories != null)
        {
            // The cursor is reset on both return paths.
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return m_pnlManagedCategories;
        }
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return null;
    }


    /** Disposes of what was created. */
    public void dispose()
    {
        // Superclass cleanup runs first, then this node's panel, actions and listeners.
        super.dispose();
        if (m_pnlManagedCategories != null)
        {
            m_pnlManagedCategories.dispose();
        }
        if (m_lstAdministrationActions != null)
        {
            for (int actionIndex = 0; actionIndex < m_lstAdministrationActions.size(); actionIndex++)
            {
                final AbstractAction   action = (AbstractAction) m_lstAdministrationActions.get(actionIndex);
                // Only AdministerAction entries are disposed; other actions are left as they are.
                if (action instanceof AdministerAction)
                {
                    AdministerAction        adminAction = (AdministerAction) action;
                    adminAction.dispose();
                }
            }
        }
        if (m_mdlConn != null)
        {
            m_mdlConn.removeServerConnectionListener(this);
            // Nulling the models makes a second dispose skip these removals.
            m_mdlConn    = null;
        }
        if (m_mdlState != null)
        {
            m_mdlState.removeServerStateListener(this);
            m_mdlState    = null;
        }
    }
}
