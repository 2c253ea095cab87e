package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.AddAppServerComponentAction;
import com.ralnoro.console.plugins.servers.AddConnectionAction;
import com.ralnoro.console.plugins.servers.AddServerAction;
import com.ralnoro.console.plugins.servers.DeleteAction;
import com.ralnoro.console.plugins.servers.HostServerComponentNode;
import com.ralnoro.console.plugins.servers.LoadBalancingAction;
import com.ralnoro.console.plugins.servers.LogicalServerItem;
import com.ralnoro.console.plugins.servers.PoolingAction;
import com.ralnoro.console.plugins.servers.RootNode;
import com.ralnoro.console.plugins.servers.ServerComponentItem;
import com.ralnoro.console.plugins.servers.ServerContextItem;
import com.ralnoro.console.plugins.servers.ServerItem;
import com.ralnoro.console.plugins.servers.ServerNode;
import com.ralnoro.console.plugins.servers.StandardAction;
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
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.management.CredentialsInterface;
import com.ralnoro.management.MetadataInterface;
import com.ralnoro.management.servers.LogicalServerInterface;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerConnectionModelInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.management.servers.administrator.ServerStateEvent;
import com.ralnoro.management.servers.administrator.ServerStateModelInterface;
import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Base column implementation for a server list.
 */
@SuppressWarnings("rawtypes")
public abstract class ServerColumn implements CustomTableColumnInterface {
	/** the node */
	private NodeInterface m_node = null;
	
	/** the server array */
	private ElementInterface[] m_serverArray = new ElementInterface[0];
	
	/** the server */
	private MetadataInterface m_server = null;
	
	/** the administration server */
	private ServerAdministratorInterface m_serverAdmin = null;
	
	/** the connection actions */
	private List m_lstConnectionActions = null;
	
	/** the administration actions */
	private List m_lstAdministrationActions = null;
	
	/** the convert action */
	private SubmenuAction m_convertAction = null;
    
    //*******************************************************
    //  Static fields
    //*******************************************************
    /** the bundle */
    private static WAdminResource m_bundle = new WAdminResource(ServerColumn.class);

	
	/**
	 * Constructor
	 *
	 */
	public ServerColumn(NodeInterface node, ElementInterface[] servers) {
		super();
		
		// The array reference is kept as given; rows index straight into it until addServer or
		// removeServer swaps in a new array.
		m_node = node;
		m_serverArray = servers;
	}

	/**
	 * Get the name of the column.
	 */
	public abstract String getColumnName();
	
	/**
	 * Get an integer identifier specifying the column's type
	 */
	public abstract int getColumnType();
	
	/**
	 * Returns the default width, in pixels, of the column
	 */
	public int getDefaultWidth() {
		return 200;
	}
	
	/**
	 * Get the index
	 */
	public abstract int getIndex();

	/**
	 * Get the value displayed in the specified row.
	 */
	public abstract Object getDisplayValue(int rowIndex);
	
	/**
	 * Get any actions that should show up in the context menu when this item
	 * is selected.
	 * @return list of actions or null if none
	 */
	public List getContextMenuActions(int[] rows) {
		try {
			// Actions from the previous selection are disposed before new ones are built. The
			// stored connection and administration lists are only replaced when the managed-server
			// branch runs.
			disposeActions();
			List contextMenuActionsList = new Vector();
			// If only one row is selected, insert all the actions for that row.
			if (rows.length == 1) {
				// Every element is treated as a ServerItem, and row numbers index m_serverArray
				// directly.
				ElementInterface server = m_serverArray[rows[0]];
				ServerItem item = (ServerItem) server;
				
				if (item instanceof ServerContextItem) {
					ServerContextItem scItem = (ServerContextItem)item;
					AddAppServerComponentAction addAppServerComponentAction = new AddAppServerComponentAction(scItem, scItem.getContext());
					contextMenuActionsList.add(addAppServerComponentAction);
				} else if (item instanceof LogicalServerItem) {
					// initializeModel sets the server model that ValidateAction below receives
					// through getServer().
					initializeModel(item);
					if (getServer() == null) {
						return null;
					}
					LogicalServerItem lsItem = (LogicalServerItem) item;
					LogicalServer logicalServer = (LogicalServer) lsItem.getServer().getDeployedComponent();
					AddServerAction addServerAction = new AddServerAction(lsItem, lsItem.getContext());
					contextMenuActionsList.add(addServerAction);

					boolean bIsWorkspace = logicalServer.getClassIdentifier().equalsIgnoreCase(
							"440196d4-90f0-11d0-9f41-00a024bb830c");
					boolean bIsOLAP = logicalServer.getClassIdentifier().equalsIgnoreCase(
							"f3f46472-1e31-11d5-87c2-00c04f38f9f6");					
					// Set by the init-process scan below; it keeps Add Server available for
					// load-balanced servers of the bIsOLAP class.
					boolean bIsLoadBalanced = false;
					
					if (bIsWorkspace || bIsOLAP) {
						List convertActionsList = new Vector();
						StandardAction standardAction = new StandardAction(lsItem);
						LoadBalancingAction lbAction = new LoadBalancingAction(lsItem, lsItem.getContext());
						PoolingAction poolAction = new PoolingAction(lsItem, lsItem.getContext());
						convertActionsList.add(standardAction);
						convertActionsList.add(lbAction);
						// Pooling is offered as a target only for the bIsWorkspace class.
						if (!bIsOLAP) {
							convertActionsList.add(poolAction);
						}
						m_convertAction = new SubmenuAction(	
								m_bundle.getString("Common.ConvertTo.txt"), IconUtil.getServerConvertIcon(16),
									convertActionsList);						
						// These defaults describe a standard server: converting to standard is
						// disabled and the other targets are enabled. The scans below change them.
						standardAction.setEnabled(false);
						lbAction.setEnabled(true);
						poolAction.setEnabled(true);
						
						try {
							// A load-balanced logical server can be converted to standard or pooling.
							List initProcessesList = logicalServer.getInitProcesses();
							for (int ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++) {
								Transformation transform = (Transformation)initProcessesList.get(ipIndex);
								// A "Load Balancing" init process disables the load-balancing
								// target and leaves standard and pooling enabled.
								if (transform.getTransformRole().equals("Load Balancing")) {
									standardAction.setEnabled(true);
									lbAction.setEnabled(false);	
									poolAction.setEnabled(true);
									bIsLoadBalanced = true;
								}
							}
	
							// A pooled logical server can be converted to standard or load balancing.
							List softwareTreesList = logicalServer.getSoftwareTrees();
							for (int stIndex = 0; stIndex < softwareTreesList.size(); stIndex++) {
								Tree tree = (Tree)softwareTreesList.get(stIndex);
								// A "Pooling" software tree disables the pooling target. This scan
								// runs after the load-balancing scan, so if both are found the
								// pooling states win.
								if (tree.getTreeType().equals("Pooling")) {
									standardAction.setEnabled(true);
									lbAction.setEnabled(true);
									poolAction.setEnabled(false);
								}
							}
							
						} catch (MdException exc) {
							MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
						} catch (RemoteException exc) {
							Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
						}
						contextMenuActionsList.add(m_convertAction);
					}
					
					// For these classes Add Server is removed once any using component exists. For
					// the bIsOLAP class this applies only when it is not load-balanced.
					if ((logicalServer.getClassIdentifier().equalsIgnoreCase(
							"f3f46472-1e31-11d5-87c2-00c04f38f9f6") && !bIsLoadBalanced) ||
							logicalServer.getClassIdentifier().equalsIgnoreCase(
									"0217e202-b560-11db-ad91-001083ff6836") ||
									logicalServer.getClassIdentifier().equalsIgnoreCase(
											"e803e04b-aaf0-4c74-86a6-f7008aa702dc") ||
											logicalServer.getClassIdentifier().equalsIgnoreCase(
													"D7E796B4-654C-4ab3-B690-657EE79309FB")) {
						try {
							// these logical servers can hold only one server
							List serverList = logicalServer.getUsingComponents();
							if(serverList.size() > 0)
								contextMenuActionsList.remove(addServerAction);

						} catch (MdException exc) {
							MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
						} catch (RemoteException exc) {
							Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
						}					
					}
					
					// Validate action for the supported logical server types
					String strClassID = item.getServer().getDeployedComponent().getClassIdentifier();
					if (strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") ||
							strClassID.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") || 
							strClassID.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") ||
							strClassID.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c") ||
							strClassID.equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6")) {

						ValidateAction validateAction = new ValidateAction((LogicalServerInterface)getServer());	
						
						// add a separator before the action
						if (contextMenuActionsList.size() > 0) {
							contextMenuActionsList.add(null);  //separator
						}						
						contextMenuActionsList.add(validateAction);
					}
				} else {
					// The model must be initialized before the Validate and connection actions
					// below cast getServer() to ServerInterface.
					initializeModel(item);
					if (getServer() == null) {
						return null;
					}
					
				    // add the connection actions
					AddConnectionAction addConnectionAction = new AddConnectionAction(item, item.getContext());
					contextMenuActionsList.add(addConnectionAction);
					
					// Validate action for the supported server types
					String strClassID = item.getServer().getDeployedComponent().getClassIdentifier();
					
					if (strClassID.equalsIgnoreCase("0217e202-b560-11db-ad91-001083ff6836") || strClassID.equalsIgnoreCase("b379c9c1-89e0-4e72-ba43-6a416899b5dd")
							|| strClassID.equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6") || strClassID.equalsIgnoreCase("028e4060-d545-11d5-880d-aa0004006d06")
							|| strClassID.equalsIgnoreCase("D7E796B4-654C-4ab3-B690-657EE79309FB")
							|| (strClassID.equalsIgnoreCase("DAC0D7F0-10DA-11D6-8816-AA0004006D06") && ServerUtil.supportsDAV((ServerComponent)item.getServer().getDeployedComponent()))
							|| strClassID.equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc")) {

						ValidateAction validateAction = new ValidateAction((ServerInterface)getServer());	
						
						// add a separator before the action
						if (contextMenuActionsList.size() > 0) {
							contextMenuActionsList.add(null);  //separator
						}						
						contextMenuActionsList.add(validateAction);
					}

					// Breaking out of this block skips the connection and administration actions
					// but still reaches the Delete step below.
					partial: {
							
					if (!canBeManaged(item) || ServerUtil.supportsMultipleHosts(strClassID)) {
						break partial;
					}
					m_lstConnectionActions = getConnectionActions();
					
					// add a separator before the action
					if (m_lstConnectionActions.size() > 0 && contextMenuActionsList.size() > 0) {
						contextMenuActionsList.add(null);  //separator
					}
					contextMenuActionsList.addAll(m_lstConnectionActions);
						
					m_lstAdministrationActions = getAdministrationActions(item);
						
					// add a separator before the action
					if (m_lstAdministrationActions.size() > 0 && contextMenuActionsList.size() > 0) {
						contextMenuActionsList.add(null);  //separator
					}					
					contextMenuActionsList.addAll(m_lstAdministrationActions);
					}
					
				}
			}

			// If any rows are selected, insert the delete action.
			if (rows.length > 0) {
				List selectedServersList = new Vector();
				
				for (int i = 0; i < rows.length; i+=1) {
					int index = rows[i];
					selectedServersList.add(m_serverArray[index]);
				}
				// The context stays an empty string when the node is neither a RootNode nor a
				// ServerNode.
				String strContext = "";
				if (getNode() instanceof RootNode) {
					strContext = ((RootNode)getNode()).getContext();
				} else if (getNode() instanceof ServerNode) {
					strContext = ((ServerNode)getNode()).getContext();
				} 
				ElementInterface server = m_serverArray[rows[0]];
				ServerItem item = (ServerItem) server;	
				
				// Do not offer deletion for server components of this type
				if (!(item instanceof ServerComponentItem) || 
						!item.getServer().getDeployedComponent().getClassIdentifier().equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc")) {
					DeleteAction deleteAction = new DeleteAction(selectedServersList, strContext);
					contextMenuActionsList.add(deleteAction);
				}
			}
			
			return contextMenuActionsList;
		} catch (MdException exc) {
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			return null;
		} catch (RemoteException exc) {
			Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			return null;
		}
	}
	
	/**
	 * Get the actions that should show on the toolbar when this item is selected.
	 * @return the list or null if none
	 */
	public List getToolbarActions(int[] rows) {
		List toolBarActionsList = new Vector();
		// The toolbar is built from the context menu, so this call also disposes and recreates the
		// actions.
		List contextMenuActionsList = getContextMenuActions(rows);
		if (contextMenuActionsList != null) {
			toolBarActionsList.addAll(contextMenuActionsList);
		}
		// Toolbars show no separators, so every null entry is removed, not just the first.
		while (toolBarActionsList.contains(null)) {
			toolBarActionsList.remove(null);
		}
		return toolBarActionsList;
	}
	
	/**
	 * Get the actions that should show on the header context menu when this item is selected.
	 * @return the list or null if none
	 */
	public List getHeaderContextMenuActions() {
		return null;
	}

	/**
	 * Get the actions that should show on the row header context menu when this item is selected.
	 * @return the list or null if none
	 */
	public List getRowHeaderContextMenuActions(int[] rows) {
		return null;
	}
	
	/**
	 * Get the reference to the object associated with the index specified.
	 */
	public ElementInterface getElementInterface(int index) {
		return m_serverArray[index];
	}
	
	/**
	 * Get the Comparator object to use for this column.
	 */
	public Comparator getComparator() {
		return null;
	}
	
	/**
	 * Whether or not the column should be initially hidden.
	 */
	public boolean isInitiallyHidden() {
		return false;
	}

	/**
	 * @return the node
	 */
	protected NodeInterface getNode() {
		return m_node;
	}

	/**
	 * Gets the server array.
	 */
	public ElementInterface[] getServers() {
		return m_serverArray;
	}

	/**
	 * Adds a server to this list.
	 */
	public void addServer(ElementInterface server) {
		// The list grows by copying into a new array one slot longer, with the new server appended
		// last. For example, 3 entries become 4, and the new server sits at index 3.
		ElementInterface[] serverArray = new ElementInterface[m_serverArray.length + 1];
		for (int i = 0; i < m_serverArray.length; i+=1) {
			serverArray[i] = m_serverArray[i];
		}
		serverArray[serverArray.length - 1] = server;
		m_serverArray = serverArray;
	}
	
	
		
	/**
	 * Removes a server from the list.
	 */
	public void removeServer(ElementInterface server) {
		// Matching is by reference, not equals. Every entry that is not this object is copied in
		// order, so [a, b, c] minus b gives [a, c].
		ElementInterface[] serverArray = new ElementInterface[m_serverArray.length - 1];
		int index = -1;
		for (int i = 0; i < m_serverArray.length; i+=1) {
			ElementInterface s = m_serverArray[i];
			if (s != server) {
				index+=1;
				serverArray[index] = s;
			}
		}
		m_serverArray = serverArray;
	}
	
	  /**
     * Initialize the server and server administrator for the item.
     */
    private void initializeModel(ServerItem item) {
        try {
            // Logical servers are cached under the FQID alone. Other servers are cached under a
            // key that also includes the host ID, so the same component on two hosts gets separate
            // models.
            String strServerID = item.getServer().getDeployedComponent().getFQID();
            String strHostID = null;
            // The host ID is known only under a HostServerComponentNode; otherwise null is used
            // for the key and for newServer.
            if (getNode() instanceof HostServerComponentNode) {
            	strHostID = ((HostServerComponentNode)getNode()).getID();
            }
            
            MetadataInterface svr = null;
            if (item.getServer().getDeployedComponent() instanceof LogicalServer) {
                svr = (LogicalServerInterface) ServerFactory.getServers().get(strServerID);
            } else {
                svr = (ServerInterface) ServerFactory.getServers().get(ServerUtil.getServerMapKey(strServerID, strHostID));
            }
            
            // On a cache miss, a new model is built from the console's OMI connection.
            if (svr == null) {
                // if we have not connected through the connect action to
                // this server ever and are now invoking the service directly
                // (e.g. Edit Options..), we'll initialize the members ourselves.
                MetaServerConnection metaConn = new MetaServerConnection(m_node.getPlugin().getConsole().getOMIConnection());
                
                String strServerType = 
                	item.getServer().getDeployedComponent().getClassIdentifier();
                
                // Sometimes the repository ID is null.  Retrieve it
                // from the server object.
                String strReposID = metaConn.getReposId();
                if (strReposID == null) {
                    strReposID = ServerUtil.getReposID(strServerID);
                    metaConn.setReposId(strReposID);
                }
                
                try {
                    // The callback handler is given the item's name as its host name, so login
                    // prompts name this server.
                    LoginCallbackHandler lcbHandler = new LoginCallbackHandler();
                    lcbHandler.setHostName(item.getName());
                    ConsoleInterface console = getNode().getPlugin().getConsole();
                    SessionContextInterface session = console.getSessionContext();
                    UserContextInterface userContext = session.getUserContext();
                    userContext.setChallengeCallbackHandler(lcbHandler);
                    if (item.getServer().getDeployedComponent() instanceof LogicalServer) {
                        svr = ServerFactory.newLogicalServer(metaConn, strServerID, strServerType, null, userContext);
                    } else {
                        svr = ServerFactory.newServer(metaConn, strServerID, strHostID, strServerType, null, userContext);
                    }
                } catch (RemoteException exc) {
                	Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                	setServer(null);
                	setServerAdministrator(null);
                }
            }
            
            if (svr != null) {
            	//Ensure we can prompt for credentials in UserContext
            	//for this server.
            	if (svr instanceof CredentialsInterface) {
            		CredentialsInterface credServer = (CredentialsInterface)svr;
            		UserContextInterface user = credServer.getUserContext();
            		if (user.getChallengeCallbackHandler() instanceof LoginCallbackHandler) {
            			LoginCallbackHandler handler = (LoginCallbackHandler)user.getChallengeCallbackHandler();
            			handler.setHostName(item.getName());
            		}
            	}
                setServer(svr);
                
                // The administrator field is updated only when the model implements
                // ServerAdministratorInterface.
                if (svr instanceof ServerAdministratorInterface) {
                    ServerAdministratorInterface serverAdmin = (ServerAdministratorInterface) svr;
                    this.setServerAdministrator(serverAdmin);
                }
            }
        } catch (RemoteException exc) {
        	Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        
    }
    
	/**
	 * Create the actions and the appropriate listeners used for the Connection Actions
	 * for the current server.
	 */
	protected List getConnectionActions() {
		List actionList = new Vector();

		if (actionList.size() > 0) {
			actionList.add(null);  //separator
		}

		// Both actions share the current model. The event below gives them their initial state:
		// connected exactly when getServerConnection() is non-null.
		ConnectAction connectAction = new ConnectAction((ServerInterface)getServer());

		DisconnectAction disconnectAction = new DisconnectAction((ServerInterface)getServer());

		// add all actions to the list
		actionList.add(connectAction);      
		actionList.add(disconnectAction);
		
		// fire a server connection event to reflect current state
		ServerConnectionEvent event = new ServerConnectionEvent(this, ((ServerInterface)getServer()).getServerConnection() != null);
		ServerConnectionModelInterface model = ServerFactory.getServerConnectionModel((ServerInterface)getServer());
		model.fireServerConnectionChanged(event);
		
		return actionList;
	}	

	/**
	 * Create the actions and the appropriate listeners used for the Administration Actions
	 * for the specified item.
	 * @param item -- node item for which the action is associated with.
	 */	
	private List getAdministrationActions(ServerItem item) {
		List actionList = new Vector();

		if (actionList.size() > 0) {
			actionList.add(null);  //separator
		}

		// All four actions share the administrator set by initializeModel.
		StopAction stopAction = new StopAction(getServerAdministrator());

		PauseAction pauseAction = new PauseAction(getServerAdministrator());

		ResumeAction resumeAction = new ResumeAction(getServerAdministrator());

		QuiesceAction quiesceAction = new QuiesceAction(getServerAdministrator());

		actionList.add(stopAction);
		actionList.add(pauseAction);
		actionList.add(resumeAction);
		actionList.add(quiesceAction);
		
		// Refresh is offered only for object spawners.
		if (Server.isObjectSpawner(item.getServer().getDeployedComponent())) {
			RefreshAction refreshAction = new RefreshAction(getServerAdministrator());
			actionList.add(refreshAction);            
		}
		
		// The current state is fired only while connected. A failure to read the state is shown,
		// but the actions are still returned.
		if (getServer() != null) {
			if (((ServerInterface)getServer()).getServerConnection() != null) {
				try {
					// fire a server state event to reflect current state
					ServerStateEvent event = new ServerStateEvent(this, getServerAdministrator().getState());
					ServerStateModelInterface model = ServerFactory.getServerStateModel(getServerAdministrator());
					model.fireServerStateChanged(event);
				} catch (ServerException exc) {
					MessageUtil.displayMessage(exc.getLocalizedMessage());
				}
			}
		}
		
		return actionList;
	}	
	
	/**
	 * Checks if the object can be managed.
	 * @return true if the object can be managed
	 */
	private boolean canBeManaged(ServerItem item) {
		// Only called for plain server components, so the deployed component is cast to
		// ServerComponent.
		return ServerUtil.canBeManaged((ServerComponent)item.getServer().getDeployedComponent());
	}
    
	/**
	 * Get the Server object.
	 * @return the server or null if not set
	 */
	private MetadataInterface getServer() {
		return m_server;
	}

	/**
	 * Set the server.
	 * @param server -- the Server object.
	 */
	private void setServer(MetadataInterface server) {
		m_server = server;
	}
	
	/**
	 * Get the ServerAdministrator object.
	 * @return the server administrator or null if not set
	 */
	private ServerAdministratorInterface getServerAdministrator() {
		return m_serverAdmin;
	}

	/**
	 * Set the server administrator object.
	 * @param server -- the ServerAdministrator object.
	 */
	private void setServerAdministrator(ServerAdministratorInterface server) {
		m_serverAdmin = server;
	}
	
	/** 
	 * dispose
	 *
	 */
	public void dispose() {
		disposeActions();
	}
	
	/** 
	 * dispose the actions
	 *
	 */
	@SuppressWarnings("boxing")
	private void disposeActions() {
		// Entries are cast to AbstractAction. Only ConnectionAction and AdministerAction entries
		// are disposed; others are skipped.
		if (m_lstConnectionActions != null) {
			for (int i = 0; i < m_lstConnectionActions.size(); i+=1) {
				AbstractAction action = (AbstractAction)m_lstConnectionActions.get(i);
				if (action instanceof ConnectionAction) {
					ConnectionAction connAction = (ConnectionAction)action;
					connAction.dispose();
				}
			}
		}
			
		if (m_lstAdministrationActions != null) {
			for (int i = 0; i < m_lstAdministrationActions.size(); i+=1) {
				AbstractAction action = (AbstractAction)m_lstAdministrationActions.get(i);
				if (action instanceof AdministerAction) {
					AdministerAction adminAction = (AdministerAction)action;
					adminAction.dispose();
				}
			}
		}
	}
	
}
