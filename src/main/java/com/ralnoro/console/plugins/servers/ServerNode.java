package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.servers.actions.ValidateAction;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.MetadataInterface;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerFactoryEvent;
import com.ralnoro.management.servers.ServerFactoryListener;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ConnectSpawnerServersView;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.OLAPSchemaView;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerPropertyView;
import com.ralnoro.workspace.mgmt.visuals.SpawnerServersView;
import com.ralnoro.workspace.mgmt.visuals.TransformPropertyView;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * The ServerNode class represents a Server.
 */
public abstract class ServerNode extends AbstractNode implements ServerFactoryListener
{
	private MetadataInterface m_managedServer = null;

	protected Server m_server;
	protected String m_strName;
	protected List m_childrenList;
	protected Vector m_connectionItemsList;
	protected Vector m_serverNodesList;
	protected Vector m_serverItemsList;
	protected Vector m_machineNodesList;
	protected AddConnectionAction m_addConnectionAction;
	protected ValidateAction m_validateAction;
	protected DeleteAction m_deleteAction;
	protected Root m_editableDC;

	protected int m_childrenType = -1;
	protected static int CHILD_CONNECTION = 0;
	protected static int CHILD_SERVER = 1;

	private ManagedCategoriesPanel m_pnlManagedCategories = null;
	private int m_iCategories = ManagedCategoriesPanel.SERVERS_CATEGORY; // which categories to populate
	private boolean m_bModelInitialized = false;
	protected boolean m_bSelected = false;

	protected static final String LEVEL_THRESHOLD = "ServerMgr.Logging.DefaultThresholdLevel.Property";
	protected static final String LEVEL_MESSAGE = "ServerMgr.Logging.DefaultMessageLevel.Property";
	protected static final String TIME_START = "ServerMgr.Logging.DefaultStartTime.Property";
	protected static final String TIME_END = "ServerMgr.Logging.DefaultEndTime.Property";

	protected static WAdminResource m_bundle = new WAdminResource(ServerNode.class);


	/**
	 * This constructor sets the name and metadata server (DeployedComponent) of
	 * the server and populates its list of children -- connections or other
	 * servers -- on explicit calls to getChildCount() or getChildAt(). It may,
	 * optionally, contain connections to one or more machines that can vary.
	 * That decision is made in _getChildLists().
	 * @param plugin
	 * @param server
	 * @param childrenType
	 */
	public ServerNode(PluginNavigationInterface plugin, Server server,
		int childrenType)
	{
		super(plugin);
		m_plugin = plugin;
		m_server = server;

		try
		{
			// If the name lookup fails, m_strName stays null; getName() does not use this field
			// and asks the deployed component again on every call.
			m_strName = server.getDeployedComponent().getName();
		}
		catch (java.rmi.RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		m_childrenList = new java.util.Vector();
		m_childrenType = childrenType;

		// Paired with removeConsoleListener in dispose(); consoleChange() only receives events
		// while this registration is in place.
		plugin.getConsole().addConsoleListener(this);
    }


    /* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getName()
	 */
	public String getName()
	{
		try
		{
			return m_server.getDeployedComponent().getName();
		}
		catch (RemoteException exc)
		{
    		com.ralnoro.workspace.Workspace.getDefaultLogger().error(exc.
        		getLocalizedMessage());
		}

		return null;
	}


    /**
     * Get the Server instance.
     */
    public Server getServer()
    {
        return m_server;
    }


    /* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getIcon(int)
	 */
	public Icon getIcon(int size)
	{
		Icon icon = IconUtil.getServerIcon(size);

		// If the deployed component is spawned server, get the appropriate icon.
		try
		{
			if (getServer().getDeployedComponent().getClassIdentifier().
					equalsIgnoreCase("IOM Spawner") ||
				getServer().getDeployedComponent().getClassIdentifier().
					equalsIgnoreCase("Connect Spawner"))
			{
				icon = IconUtil.getSpawnerIcon(size);
			}
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		return icon;
	}


    /**
     * Add a connection item to the list of children.
     */
    public ConnectionItem addConnectionItem(Server server,
        Connection connection)
    {
        ConnectionItem connectionItem = new ConnectionItem(this, server,
                connection);
        // m_connectionItemsList must already exist. _getChildLists() creates it only for
        // CHILD_CONNECTION nodes, before calling _populateNode().
        m_connectionItemsList.addElement(connectionItem);

        return connectionItem;
    }


    /**
     * Add a hostNode to the list of children. Used if multiple machines connect
     * to a single server.
     */
    public HostServerComponentNode addMachineNode(Machine machine)
    {
        HostServerComponentNode machineNode = new HostServerComponentNode(this.getPlugin(), this.getServer(), machine);
        // Needs m_machineNodesList, which exists only when the server supports multiple hosts.
        // Appending to the list and inserting at the same position keeps list order equal to tree
        // child order.
        m_machineNodesList.addElement(machineNode);
        insert(machineNode, m_machineNodesList.size() - 1);

        // Make sure the parent, as returned by getParent(), is this node.
        machineNode.setParent(this);

        return machineNode;
    }

    /**
     * Returns the index of the specified node
     */
    public int getIndex(javax.swing.tree.TreeNode treeNode) {
        // Only m_serverNodesList is searched, so connection items and host nodes give -1
        // (Vector.indexOf).
        return m_serverNodesList.indexOf(treeNode);
    }


    /**
     * Refresh the node and its children.
     */
    public void refresh()
    {
        // Remove the server and its items -- connections or spawned servers.
        if ((m_serverNodesList != null) && (m_serverItemsList != null))
        {
            // Child nodes are disposed before the lists are cleared, so their console and factory
            // listeners are removed. Server lists are cleared only when both exist.
            for (int nodeIndex = 0; nodeIndex < m_serverNodesList.size(); nodeIndex++)
            {
                ServerNode node = (ServerNode)m_serverNodesList.get(nodeIndex);
                node.dispose();
            }

            // The lists are emptied rather than set to null, so _getChildLists() will not reload
            // them. Only the _populateNode() call below refills them.
            m_serverNodesList.removeAllElements();
            m_serverItemsList.removeAllElements();
        }

        if (m_connectionItemsList != null)
        {
            m_connectionItemsList.removeAllElements();
        }

        // This refers to known machines connected to a single server.
        if (m_machineNodesList != null)
        {
            for (int index = 0; index < m_machineNodesList.size(); index++)
            {
                HostServerComponentNode node = (HostServerComponentNode)m_machineNodesList.get(index);
                node.dispose();
            }

            m_machineNodesList.removeAllElements();
        }

        // Refill the lists only while the console is connected.
        if (getPlugin().getConsole().isConnected())
        {
            _populateNode();
        }

        // Runs even while disconnected, so the panel reflects the emptied lists.
        refreshManagedContent();
    }


    /**
	 * Refresh any content managed by a visual component.
	 */
	protected void refreshManagedContent()
	{
		if (m_pnlManagedCategories != null)
		{
			m_pnlManagedCategories.refresh();
		}
	}

	/**
	 * Create a server instance.
	 */
	protected void initializeModel()
	{
		try
		{
			ServerComponent sc = (ServerComponent)getServer().getDeployedComponent();

			if (!m_bModelInitialized)
			{
				if ((ServerUtil.canBeManaged(sc))||(ServerUtil.canBeValidated(sc)))
				{
					// Matched by key prefix, so entries keyed by server ID plus host (see
					// getServerMapKey) also count as already loaded.
					if (!containsID(getServer().getDeployedComponent().getFQID(),ServerFactory.getServers()))
					{
						String strType = "ServerComponent";
						String strTemplate =
							"<TEMPLATES>" +
								"<LogicalServer><UsingComponents/><Properties/></LogicalServer>" +
								"<ServerComponent><SourceConnections/><SoftwareTrees/><UsingComponents/>" +
									"<UsedByComponents/><DataPackages/><Properties/><ServiceTypes/></ServerComponent>" +
								"<TCPIPConnection><Domain/><Properties/></TCPIPConnection>" +
								"<SASClientConnection><Domain/><Properties/></SASClientConnection>" +
								"<COMConnection><Domain/><Properties/></COMConnection>" +
								"<Tree><Members/></Tree>" +
								"<Directory><Properties/></Directory>" +
								"<Property><OwningType/></Property>" +
								"<PropertyType><StoredConfiguration/></PropertyType>" +
							"</TEMPLATES>";

						String strXMLSelect = "<XMLSELECT search=" + "\"*[@ID='" + this.getServer().getDeployedComponent().getFQID() + "']\"" + " />";

						String strOptions = strTemplate + strXMLSelect;
						int flags = 524700;

						// Load the server's metadata into its object store.
						Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(this.getServer().getDeployedComponent().getObjectStore(), getContext(), strType, flags, strOptions);
					}

					String strServerID = getServer().getDeployedComponent().getFQID();
					MetadataInterface svr = null;

					Machine[] aryMachines = ServerUtil.getHosts(sc);
					// Slot 0 is the "any host" or single-host entry and stays null, followed by
					// one slot per host. For example, two hosts give {null, id1, id2}.
					String[] aryHostIDs = new String[aryMachines.length + 1];
					String strHostID = null;

					// Handle case where this is a HostServerComponentNode, i.e. a server-on-a-host.
					if (this instanceof HostServerComponentNode)
					{
						// A host node checks only its own host, so index 0 is that host and
						// becomes its managed server.
						aryHostIDs = new String[]{((HostServerComponentNode)this).getID()};
					}
					else
					{
						// The first element is for a generic "Use first available host" case or
						// single server host case (regular server); leave as null.
						aryHostIDs[0] = null;

						for (int machIndex = 0; machIndex < aryMachines.length; machIndex++)
						{
							Machine machine = aryMachines[machIndex];
							aryHostIDs[machIndex+1] = machine.getFQID();
						}
					}

					for (int idIndex = 0; idIndex < aryHostIDs.length; idIndex++)
					{
						strHostID = aryHostIDs[idIndex];

						// Logical servers are keyed by server ID alone, so every host iteration
						// looks up the same entry. Other servers are keyed by server ID plus host
						// ID.
						if (sc instanceof LogicalServer)
						{
							// Remote server object for the logical server.
							svr = (LogicalServerInterface)ServerFactory.getServers().get(strServerID);
						}
						else
						{
							// Remote server object for the selected server.
							svr = (ServerInterface)ServerFactory.getServers().get(ServerUtil.getServerMapKey(strServerID, strHostID));
						}

						// Missing servers are created through ServerFactory. When the connection
						// has no repository ID, one is derived from the server ID and stored on
						// the connection.
						if (svr == null)
						{
							MetaServerConnection metaConn = new MetaServerConnection(getPlugin().getConsole().getOMIConnection());

							String strServerType = getServer().getDeployedComponent().getClassIdentifier();
							String strReposID = metaConn.getReposId();

							if (strReposID == null)
							{
								strReposID = ServerUtil.getReposID(strServerID);
								metaConn.setReposId(strReposID);
							}

							try
							{
								// A login prompt raised for this server uses this handler, whose
								// host name is the node name.
								LoginCallbackHandler lcbHandler = new LoginCallbackHandler();
								lcbHandler.setHostName(getName());

								ConsoleInterface console = getPlugin().getConsole();
								SessionContextInterface session = console.getSessionContext();

								UserContextInterface userContext = session.getUserContext();
								userContext.setChallengeCallbackHandler(lcbHandler);

								if (sc instanceof LogicalServer)
								{
									svr = ServerFactory.newLogicalServer(metaConn, strServerID, strServerType, null, userContext);
								}
								else
								{
									svr = ServerFactory.newServer(metaConn, strServerID, strHostID, strServerType, null, userContext);
								}
							}
							catch (RemoteException exc)
							{
								Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
							}
						}

						// Register server; add a EventListener to the server (idIndex of 0 is for "Use any host").
						if (svr != null)
						{
							// Only the index 0 entry becomes this node's managed server and gets
							// the factory listener. Servers for the other hosts are looked up or
							// created but not kept here.
							if (idIndex == 0)
							{
								setManagedServer(svr);

								String[] aryIDs = {ServerUtil.getServerMapKey(svr.getID(), strHostID)};
								ServerFactory.addServerFactoryListener(this, aryIDs);
							}
						}
					}
				}

				// Set even when no server could be created or registered, so that case is not
				// retried for this node. Only an MdException or RemoteException thrown before this
				// line leaves the flag false for the next call.
				m_bModelInitialized = true;
			}

			// Set the HostName on the LoginCallBackHandler here, since we don't know
			// the correct hostname till the node is selected.
			if (getManagedServer() instanceof CredentialsInterface)
			{
				CredentialsInterface credServer = (CredentialsInterface)getManagedServer();
				UserContextInterface user = credServer.getUserContext();

				if (user.getChallengeCallbackHandler() instanceof LoginCallbackHandler)
				{
					LoginCallbackHandler handler = (LoginCallbackHandler)user.getChallengeCallbackHandler();
					handler.setHostName(getName());
				}
			}
		}
		catch (MdException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}
	}

	/**
	 * Returns the metadata server for a managed node.
	 */
	public MetadataInterface getManagedServer()
	{
		return m_managedServer;
	}

	/**
	 * Sets the metadata server for a managed node.
	 */
	protected void setManagedServer(MetadataInterface server)
	{
		m_managedServer = server;
	}


	// ------------------------ Interface ServerFactoryListener -----------------------
	public void serverAdded(ServerFactoryEvent event)
    {
    }


    public void serverDeleted(ServerFactoryEvent event)
    {
    }


    public void serverModified(ServerFactoryEvent event)
    {
    }


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getChildCount()
	 */
	public int getChildCount()
	{
		try
		{
			// Builds the child lists on first use. getChildAt() does not do this, so it depends on
			// an earlier getChildCount() call.
			_getChildLists();
			int iCount = m_childrenList.size();

			// Multi-host connection nodes count host nodes and server nodes count server nodes.
			// Other nodes fall back to m_childrenList, and the method returns -1 on a remote
			// failure.
			if ((m_childrenType == CHILD_CONNECTION) &&
				(ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier())))
			{
				iCount = m_machineNodesList.size();
			}

			if (m_childrenType == CHILD_SERVER)
			{
				iCount = m_serverNodesList.size();
			}

			return iCount;
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		return -1;
	}


	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int index)
	{
		try
		{
			TreeNode node = null;

			// Connection nodes without multiple-host support return null for every index. An index
			// outside the list throws from Vector.get.
			if ((m_childrenType == CHILD_CONNECTION) &&
				(ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier())))
			{
				node = (TreeNode)m_machineNodesList.get(index);
			}

			if (m_childrenType == CHILD_SERVER)
			{
				node = (TreeNode)m_serverNodesList.get(index);
			}

			return node;
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getListViewData()
	 */
	public TableModelInterface getListViewData()
	{
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.NodeInterface#getCustomView()
	 */
	public CustomViewInterface getCustomView()
	{
		// Marks the node selected; consoleChange() clears the mark again.
		setNodeSelected(true);
		int categories = ManagedCategoriesPanel.SERVERS_CATEGORY;

		// just in case processing takes a while
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Populate the node (server) with connection(s)/servers.
		initializeModel();
		_getChildLists();

		// Determine display of managed content.
		setCategories(categories);
		m_pnlManagedCategories = this.getManagedCategoriesPanel();

		if (m_pnlManagedCategories != null)
		{
			// The wait cursor set above is restored before returning on both paths.
			Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return m_pnlManagedCategories;
		}

		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return null;
	}


	/**
	 * Sets which categories of managed content to display.
	 */
	protected void setCategories(int categories)
	{
		// Read only when the panel is first created, so a change after that has no effect on the
		// existing panel.
		m_iCategories = categories;
	}


	/**
	 * Returns a panel displaying managed categories.
	 */
	protected ManagedCategoriesPanel getManagedCategoriesPanel()
	{
		if (m_pnlManagedCategories == null)
		{
			m_pnlManagedCategories = new ManagedCategoriesPanel(this, null, m_iCategories);
	    }

		return m_pnlManagedCategories;
	}


	/**
	 * Returns the ID of the console's default repository.
	 */
	public String getContext()
	{
		String strContext = null;

		try
		{
			// Returns null on a remote failure; the value is passed as the context of the metadata
			// queries.
			strContext = getPlugin().getConsole().getDefaultRepository().getFQID();
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		return strContext;
	}


	/**
	 * Returns an editable copy of the server's deployed component.
	 */
	public Root getMetadataObject()
	{
        // The editable copy is made once and cached. getPropertyTabs() replaces it with a fresh
        // copy on each call, so afterwards both share that copy.
        if (m_editableDC == null)
		{
            m_editableDC = Server.createNewEditableObject(m_server.getDeployedComponent());
		}

		return m_editableDC;
	}


	/**
	 * This method assigns the appropriate vectors based on whether the server
	 * has any connections or modules (child servers) associated with it.
	 */
	protected void _getChildLists()
	{
		try
		{
			// If the Connection Items Vector is null, then this is the first time we are
			// opening the node. Populate the appropriate data members with the right info.
			if (m_childrenType == CHILD_CONNECTION && m_connectionItemsList == null)
			{
				m_connectionItemsList = new java.util.Vector();

				// Some servers support the ability to add multiple hosts.
				// Create a Vector of hosts, with which multiple
				// hosts can be maintained.
				if (ServerUtil.supportsMultipleHosts(getServer().getDeployedComponent().getClassIdentifier()))
				{
					m_machineNodesList = new java.util.Vector();
				}

				_populateNode();
			}

			// If the ServersVector is null, then this is the first time we are opening the node.
			// Populate the appropriate data members with the right info.
			if (m_childrenType == CHILD_SERVER &&
				(m_serverNodesList == null || m_serverItemsList == null))
			{
				m_serverNodesList = new Vector();
				m_serverItemsList = new Vector();

				_populateNode();
			}
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}
	}


	/*
	 * Populates this node (server) with connection children and
	 * child servers.
	 */
	protected void _populateNode()
	{
		// Set the cursor to wait cursor since it might take a while populating the
		// node with data from the metadata server.
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			String strType = "ServerComponent";
			String strTemplate =
				"<TEMPLATES>" +
				"<ServerComponent><SourceConnections/><SoftwareTrees/></ServerComponent>" +
				"<Tree><Members/></Tree>" +
				"</TEMPLATES>";

			String strXMLSelect = "<XMLSELECT search=" + "\"*[@ID='" + m_server.getDeployedComponent().getFQID() + "']\"" + " />";
			String strOptions = strTemplate + strXMLSelect;
			int flags = 396;

			// Load the server's connections and trees into its object store.
			Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(m_server.getDeployedComponent().getObjectStore(), getContext(), strType, flags, strOptions);

			// Access the appropriate vector based on the server's classid and add
			// the connections (does not add modules associated with the server yet).
			List connectionsList = m_server.getDeployedComponent().getSourceConnections();

			// Connection items are added before host nodes.
			for (int i = 0; i < connectionsList.size(); i++)
			{
				Connection connection = (Connection)connectionsList.get(i);
				addConnectionItem(m_server, connection);
			}

			// If this server can support connections from multiple hosts,
			// add the connected machines.
			if (ServerUtil.supportsMultipleHosts(this.getServer().getDeployedComponent().getClassIdentifier()))
			{
				Machine[] machArray = ServerUtil.getHosts((ServerComponent)this.getServer().getDeployedComponent());

				for (int machIndex = 0; machIndex < machArray.length; machIndex++)
				{
					Machine machine = machArray[machIndex];
					addMachineNode(machine);
				}
			}
		}
		catch (MdException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}
		catch (RemoteException exc)
		{
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		// Set the cursor back to the default cursor.
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/*
	* (non-Javadoc)
	* @see com.ralnoro.console.NodeInterface#getStatusLineText()
	*/
	public String getStatusLineText()
	{
		return null;
	}


	/**
	 * @return The connection items, used when the children are connections.
	 */
	public List getConnectionItemsList()
	{
		return m_connectionItemsList;
	}


	/**
	 * @return The server nodes, used when the children are servers.
	 */
	public List getServerNodesList()
	{
		return m_serverNodesList;
	}

	/**
	 * @return The server items, used when the children are servers.
	 */
	public List getServerItemsList()
	{
		return m_serverItemsList;
	}


	/**
	 * @return The host nodes, used when the server supports multiple hosts.
	 */
	public List getHostNodesList()
	{
		return m_machineNodesList;
	}


	/**
	 * Return a list of property tabs.
	 */
	public List getPropertyTabs()
	{
		try
		{
			// Create and add the tabs.
			DeployedComponent dc = (DeployedComponent)Server.createNewEditableObject(this.m_server.getDeployedComponent());
			// Tabs and getMetadataObject() work on this same fresh copy.
			m_editableDC = dc;
			Server server = new Server((MdObjectStore)dc.getObjectStore(), this.m_server.getContext(), dc);
			GeneralPropertyView generalView = new GeneralPropertyView(server, 1);

			ServerPropertyView serverView = new ServerPropertyView(server, 1);
			TransformPropertyView spawnInitView = new TransformPropertyView(server, 1);
			spawnInitView.setName(m_bundle.getString("ServerNode.TransformType.Init.txt"));
			SpawnerServersView spawnServersView = new SpawnerServersView(server, 1);
			ConnectSpawnerServersView connSpawnServersView = new ConnectSpawnerServersView(server, 1);
			OLAPSchemaView olapView = new OLAPSchemaView(server, 1);
			JOMANotesTab notesView = new JOMANotesTab(dc);
			WAExtAttrPropertyTab extAttrView = new WAExtAttrPropertyTab(dc);

			// Rename the notes and extended attributes tabs
			notesView.setName(m_bundle.getString("Common.NotesTab.txt"));
			extAttrView.setName(m_bundle.getString("Common.ExtAttrTab.txt"));

			// Tab order is general, server, IOM Spawner tabs, Connect Spawner tab, OLAP tab, then
			// notes and extended attributes last.
			ArrayList list = new ArrayList();

			list.add(generalView);
			list.add(serverView);

			// for IOM servers - add init tab and spawned servers tab
			try
			{
				// Compared case-sensitively here, while getIcon() ignores case.
				if (dc.getClassIdentifier().equals("IOM Spawner"))
				{
					List initProcessesList = dc.getInitProcesses();

					// An IOM Spawner with an empty initialization list gets a new Initialization
					// transformation, so the init tab has an object to edit. A null list is left
					// alone.
					if (initProcessesList != null && initProcessesList.size() == 0) {
						Transformation transformation = (Transformation)Workspace.getMdFactory().createComplexMetadataObject(server.getStore(), null, "Initialization", "Transformation", server.getContext().substring(9), null);
						transformation.setTransformRole("Initialization", 1);
						initProcessesList.add(transformation);
					}

					list.add(spawnInitView);
					list.add(spawnServersView);
				}
			}
			catch (MdException exc)
			{
				MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
			}
			catch (RemoteException exc)
			{
				Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			}

			// for Connect Spawner - add spawned servers tab
			if (dc instanceof ServerComponent && dc.getClassIdentifier().equals("Connect Spawner"))
			{
				list.add(connSpawnServersView);
			}

			// for Context, Logical Server and its children
			if (dc instanceof ServerContext || dc instanceof LogicalServer)
			{
				// only if there is an OLAP server and only for a context
				if (dc instanceof ServerContext)
				{
					boolean bContainsOLAPServer = false;

					try
					{
						// ServerContexts can contain communication protocols,
						// so we need to know whether our context contains a
						// OLAPServer as a LogicalServer.
						List logicalServersList = dc.getUsingComponents();

						for (int logIndex = 0; logIndex < logicalServersList.size(); logIndex++)
						{
							LogicalServer ls = (LogicalServer)logicalServersList.get(logIndex);

							// Compared ignoring case; the first match sets bContainsOLAPServer and
							// stops the search.
							if (ls.getClassIdentifier().equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6"))
							{
								bContainsOLAPServer = true;
								break;
							}
						}
					}
					catch (MdException exc)
					{
						MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
					}
					catch (RemoteException exc)
					{
						Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
					}

					if (bContainsOLAPServer)
					{
						list.add(olapView);
					}
				}

				// remove server info tab from logical server
				if (dc instanceof LogicalServer)
				{
					// Removed after being added, so the positions of the other tabs stay the same.
					list.remove(serverView);
				}

				list.add(notesView);
				list.add(extAttrView);

				return list;
			}
			else
			{
				list.add(notesView);
				list.add(extAttrView);
				return list;
			}
		}
		catch (RemoteException exc)
		{
		   Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
		}

		// Reached only when the editable copy or its class identifier cannot be read remotely.
		return null;
	}


	/**
	 * Called by the Console when its state changes. When the Console has
	 * disconnected, the node is marked as no longer selected.
	 * @param event The event that occurred.
	 */
	public void consoleChange(ConsoleChangeEvent event)
	{
		// Only event type 8 clears the selection mark; all other events are ignored.
		if (event.getEventType() == 8)
		{
			// Reset the variable so the next time around we can populate the
			// node correctly, depending on who we are connecting to.
			setNodeSelected(false);
		}
	}

	/**
	 * Fires node changes when appropriate.
	 */
	protected void fireNodeChangedEvent()
	{
		List childList = new Vector();

		if (getParent()!= null)
		{
			// The index comes from the parent's getIndex(), and no event fires when there is no
			// parent.
			int index = getParent().getIndex(this);
			IntObjPair ioPair = new IntObjPair(index, this);
			childList.add(ioPair);
		}

		if (childList.size() > 0)
		{
			PluginInterface plugin = getPlugin();
			plugin.firePluginChange(2,
				(NodeInterface)getParent(), childList);
		}
	}

	/**
	 * Indicates if the node has been selected.
	 */
	protected boolean isNodeSelected()
	{
		return m_bSelected;
	}


	/**
	 * Determines if the node has been selected/unselected.
	 */
	protected void setNodeSelected(boolean bSelected)
	{
		m_bSelected = bSelected;
	}


    /*
	 * Test if a matching ID exists in the server factory cache.
	 */
    private boolean containsID(String ID, Map serverCache)
    {
		// An empty cache gives false. Keys are cast to String and ID must not be null.
		Object[] serverArray = serverCache.keySet().toArray();

		for (int index = 0; index < serverArray.length; index++)
		{
			String strServerID = (String)serverArray[index];

			if (strServerID.startsWith(ID))
			{
				return true;
			}
		}

		return false;
    }


    /**
     * Removes this node's listeners and disposes its managed content panel.
     */
    public void dispose()
    {
        // Remove the server factory listener.
        ServerFactory.removeServerFactoryListener(this);

        // Reverses the listener registrations made in the constructor and initializeModel();
        // refresh() calls this on child server nodes before dropping them.
        if (m_pnlManagedCategories != null)
		{
			// let panel remove managed node listener (e.g. ServerFactoryListener)
			m_pnlManagedCategories.dispose();
		}

		getPlugin().getConsole().removeConsoleListener(this);
    }
}
