/*
 * Models one host machine of a deployed server as a console tree node whose children are nodes for
 * the instance servers running on that host. Connection events reaching stateChanged drive the
 * children. For state 1 it looks up the spawned server keyed by server and host FQIDs, registers
 * once on its spawner model, and adds a child node and a ProcessItem per instance server. For
 * state 0 it stops listening and removes every child. Spawner callbacks then add or remove single
 * children, each change is reported through firePluginChange with index and node pairs, and
 * dispose releases the listener, panel, actions and children.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.servers.actions.AdministerAction;
import com.ralnoro.console.plugins.servers.actions.ConnectionAction;
import com.ralnoro.console.plugins.servers.actions.ValidateAction;
import com.ralnoro.console.plugins.servers.visuals.HostGeneralPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.iom.SASIOMDefs.UUID;
import com.ralnoro.management.servers.InstanceServerInterface;
import com.ralnoro.management.servers.ServerConnectionEvent;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.SpawnedServerInterface;
import com.ralnoro.management.servers.monitor.ServerMonitorInterface;
import com.ralnoro.management.servers.monitor.SpawnerEvent;
import com.ralnoro.management.servers.monitor.SpawnerListener;
import com.ralnoro.management.servers.monitor.SpawnerModelInterface;
import com.ralnoro.management.servers.monitor.SpawnerMonitorInterface;
import com.ralnoro.management.servers.options.ServerOptionInterface;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class HostServerComponentNode 
  extends ServerComponentNode
  implements SpawnerListener
{
  private Machine m_host = null;
  /**
   * Sole store of the tree children: getChildCount, getChildAt and getIndex read it, and it is
   * changed only together with insert or remove, so list positions and tree indexes stay equal.
   */
  private List m_instanceList = new Vector(1);
  /**
   * Built on the first call to getContextMenuActions and returned unchanged afterwards, so a later
   * change of the managed server's type is not reflected.
   */
  private List m_actionsList = null;
  /**
   * Kept so dispose can release the connection actions that were handed out.
   */
  private List m_lstConnectionActions = null;
  /**
   * Kept so dispose can release the administration actions; stays null unless the managed server
   * has the spawner type.
   */
  private List m_lstAdministrationActions = null;
  /**
   * Starts empty rather than null, so getProcesses never returns null before the first state-1
   * event; stateChanged replaces the whole array under the node lock.
   */
  private ElementInterface[] m_processArray = new ElementInterface[0];
  /**
   * Non-null only while this node is registered as a spawner listener; removeSpawnerListener
   * clears it, so the next state-1 event registers again.
   */
  private SpawnerModelInterface m_mdlSpawner = null;
  /**
   * Set by getCustomView and returned by getPanel; null until a view has been built for a
   * manageable node.
   */
  private ManagedCategoriesPanel m_pnlManagedCategories = null;
  /**
   * Shared bundle that formats the warning logged by serverFailed.
   */
  private static WAdminResource m_bundle = new WAdminResource(HostServerComponentNode.class);

  /**
   * Constructor for this host node.
   *
   * @param plugin The associated plug-in.
   * @param server The associated server component node.
   * @param host The host machine.
   */
  public HostServerComponentNode(PluginNavigationInterface plugin, Server server, Machine host)
  {
    super(plugin, server);
    m_host = host;
  }

  /**
   * Gets the name of this host node.
   */
  public String getName()
  {
    try
    {
      // A failing remote call is passed to Workspace.handleRemoteException and the method falls
      // through to null, so callers must accept a null name.
      return m_host.getName();
    }
    catch (RemoteException ex)
    {
      Workspace.handleRemoteException(ex);
    }
    
    return null;
  }

  /*
   * Returns the host FQID.
   */
  public String getID()
  {
    try
    {
      // Same handling as getName: a RemoteException yields null instead of an FQID.
      return (m_host.getFQID());
    }
    catch (RemoteException ex)
    {
      Workspace.handleRemoteException(ex);
    }
    
    return null;
  }

  /**
   * Returns the host object.
   *
   * @return The host.
   */
  public Machine getHost()
  {
    return m_host;
  }

  /**
   * Returns the icon representing this console tree node.
   */
  public Icon getIcon(int size)
  {
    // The state checks below run after the connection overlay, so when the server state matches
    // one of the four names its icon replaces the host icon and any overlay; otherwise the host
    // icon, overlaid when getConnectionState returns 1, is kept.
    Icon icon = IconUtil.getHostIcon(size);
    if (getConnectionState() == 1)
    {
      icon = IconUtil.getConnectedIcon(icon, size);
    }
    
    if (getServerState().equalsIgnoreCase("Running")) //$NON-NLS-1$
    {
      icon = IconUtil.getHostRunningIcon(size);
    }
    else if (getServerState().equalsIgnoreCase("Paused")) //$NON-NLS-1$
    {
      icon = IconUtil.getHostPausedIcon(size);
    }
    else if (getServerState().equalsIgnoreCase("DeferredStop")) //$NON-NLS-1$
    {
      icon = IconUtil.getHostQuiescedIcon(size);
    }
    else if (getServerState().equalsIgnoreCase("Stopped")) //$NON-NLS-1$
    {
      icon = IconUtil.getHostStoppedIcon(size);
    }

    return (icon);
  }

  /**
   * Returns the context sensitive graphical interface associated with
   * the console tree node.
   */
  public CustomViewInterface getCustomView()
  {
    // Selection is recorded before the manageability check, so an unmanageable node is still
    // marked selected but gets no view.
    setNodeSelected(true);
    if (!canBeManaged())
    {
      return null;
    }
    
    // The wait cursor is set only after the early return, and both later return paths put the
    // default cursor back.
    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    initializeModel();
    if (getManagedServer() != null)
    {
      // The spawner type and the three listed type identifiers each select a category set; any
      // other type leaves the categories as they were.
      if (((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("IOM Spawner")) //$NON-NLS-1$
      {
        setCategories(976);
      }
      else if (((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c") || //$NON-NLS-1$
               ((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") || //$NON-NLS-1$
               ((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb")) //$NON-NLS-1$
      {
        setCategories(ManagedCategoriesPanel.PROCESSES_CATEGORY);
      }
    }
    // Stored on every call so getPanel and dispose work with the panel built most recently.
    m_pnlManagedCategories = getManagedCategoriesPanel();
    if (m_pnlManagedCategories != null)
    {
      Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      return (m_pnlManagedCategories);
    }

    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    return null;
  }
  
  /*
   * @see com.ralnoro.console.plugins.servers.ServerComponentNode#getPanel()
   */
  protected ManagedCategoriesPanel getPanel()
  {
    return (m_pnlManagedCategories);
  }

  /*
   * @see com.ralnoro.console.plugins.servers.ServerComponentNode#_populateNode()
   */
  protected void _populateNode()
  {
  }

  /**
   * Returns a list of actions appropriate for the context.
   *
   * @return The list of action objects.
   */
  public List getContextMenuActions()
  {
    if (m_actionsList != null)
    {
      return m_actionsList;
    }
    
    // For the three listed types a ValidateAction comes first, then the connection actions, then,
    // for the spawner type only, the administration actions; a null entry goes between two groups
    // only when both are non-empty, e.g. validate plus two connection actions gives [validate,
    // null, c1, c2].
    m_actionsList = new Vector();
    if (getManagedServer() != null)
    {
      String strType = ((ServerInterface)getManagedServer()).getType();
      if (strType.equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") || //$NON-NLS-1$
          strType.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb") || //$NON-NLS-1$
          strType.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c")) //$NON-NLS-1$
      {
        m_validateAction = new ValidateAction((ServerInterface)getManagedServer());
        if (m_actionsList.size() > 0)
        {
          m_actionsList.add(null);
        }
        m_actionsList.add(m_validateAction);
      }

      // Stored in a field so dispose can release these actions later.
      m_lstConnectionActions = getConnectionActions();
      if ((m_lstConnectionActions.size() > 0) && (m_actionsList.size() > 0))
      {
        m_actionsList.add(null);
      }
      m_actionsList.addAll(m_lstConnectionActions);
      
      if (((ServerInterface)getManagedServer()).getType().equalsIgnoreCase("IOM Spawner")) //$NON-NLS-1$
      {
        m_lstAdministrationActions = getAdministrationActions();
        if ((m_lstAdministrationActions.size() > 0) && (m_actionsList.size() > 0))
        {
          m_actionsList.add(null);
        }
        
        m_actionsList.addAll(m_lstAdministrationActions);
      }      
    }
    return m_actionsList;
  }

  /**
   * Returns the number of children.
   */
  public int getChildCount()
  {
    return (m_instanceList.size());
  }

  /**
   * Returns the child at the specified index.
   */
  public TreeNode getChildAt(int index)
  {
    return ((TreeNode)m_instanceList.get(index));
  }

  /**
   * Returns the index of the specified child.
   */
  public int getIndex(TreeNode treeNode)
  {
    return (m_instanceList.indexOf(treeNode));
  }

  /**
   * Adds a child.
   */
  public synchronized InstanceHostServerComponentNode addInstanceNode(InstanceServerInterface server)
  {
    // The new child shares this node's plug-in, server and host and wraps the given instance
    // server.
    InstanceHostServerComponentNode node = new InstanceHostServerComponentNode(getPlugin(), getServer(), getHost(), server);
    m_instanceList.add(node);
    // Inserting at size-1 right after appending keeps the tree index equal to the list position;
    // with two children the new node lands at index 2 in both.
    insert(node, m_instanceList.size()-1);
    node.setParent(this);
    return node;
  }
  
  /**
   * Returns a list of nodes for all spawned servers for this host.
   *
   * @return The list of nodes.
   */
  public List getInstanceNodes()
  {
    // Returns the live list rather than a copy, so callers see later additions and removals.
    return m_instanceList;
  }

  /*
   * Hook to catch connection events on this host.
   */
  public void stateChanged(ServerConnectionEvent event)
  {
  	try
    {
      // The superclass handles the event first; children are managed only when the deployed
      // component's class identifier is one of the three listed values.
      super.stateChanged(event);
      if (getServer().getDeployedComponent().getClassIdentifier().equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c") || //$NON-NLS-1$
          getServer().getDeployedComponent().getClassIdentifier().equalsIgnoreCase("440196d4-90f0-11d0-9f41-00a024bb830c") || //$NON-NLS-1$
          getServer().getDeployedComponent().getClassIdentifier().equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb")) //$NON-NLS-1$
      {
        if (event.getState() == 1)
        {
          List childList = new Vector();
          String strServerID = getServer().getDeployedComponent().getFQID();
          String strHostID = getHost().getFQID();
          
          // If no spawned server is registered under the server and host FQID key, nothing changes
          // for this event.
          SpawnedServerInterface spwnServer = (SpawnedServerInterface)ServerFactory.getServers().get(ServerUtil.getServerMapKey(strServerID, strHostID));
          if (spwnServer != null)
          {
            // Registration happens once; repeated state-1 events reuse the model instead of adding
            // this node as a listener again.
            if (m_mdlSpawner == null)
            {
              m_mdlSpawner = ServerFactory.getSpawnerModel((SpawnerMonitorInterface)((ServerInterface)spwnServer).getSpawner());
              m_mdlSpawner.addSpawnerListener(this);
            }
            
            try
            {
              // The additions and the array swap share the node lock that addInstanceNode and
              // addInstanceServer also take; Java monitors are reentrant, so those nested
              // synchronized calls do not block.
              synchronized(this)
              {
                InstanceServerInterface[] serverArray = spwnServer.getInstanceServers();
                ElementInterface[] processArray = new ElementInterface[serverArray.length];

                for (int serverIndex = 0; serverIndex < serverArray.length; serverIndex++)
                {
                  InstanceServerInterface instServer = serverArray[serverIndex];
                  // A ServerException while reading options leaves the loop before the swap, so
                  // m_processArray keeps its previous contents.
                  processArray[serverIndex] = addInstanceItem(instServer);
                  addInstanceServer(instServer, childList);
                }
                m_processArray = processArray;
              }

              // The plug-in is notified outside the lock, once, with pairs for newly added
              // children only; instances already shown add no pair.
              if (childList.size() > 0)
              {
                PluginInterface plugin = getPlugin(); 
                plugin.firePluginChange(1, this, childList);
              }
            }
            catch (ServerException exc)
            {
              Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
            
            // Runs even when reading the instance servers failed.
            refreshManagedContent();
          }
        }
        else if (event.getState() == 0)
        {
          // Listening stops before the children are cleared.
          removeSpawnerListener();

          List childList = new Vector();

          // Each pass removes the node at nodeIndex and then decrements it, so the loop reads
          // index 0 until the list is empty; with three children it removes the node at 0 three
          // times.
          for (int nodeIndex = 0; nodeIndex < m_instanceList.size(); nodeIndex++)
          {
            InstanceHostServerComponentNode node = (InstanceHostServerComponentNode)m_instanceList.get(nodeIndex);
            node.dispose();
            int indexToRemove;
            synchronized(this)
            {
              // The index is read before removal so the notification reports where the node stood;
              // since earlier nodes are already gone, each recorded index is 0.
              indexToRemove = getIndex(node);
              remove(node);
              m_instanceList.remove(node);
              nodeIndex--;
            }

            IntObjPair ioPair = new IntObjPair(indexToRemove, node);
            childList.add(ioPair);
          }

          if (childList.size() > 0)
          {
            PluginInterface plugin = getPlugin(); 
            plugin.firePluginChange(0, this, childList);
          }
        }
      }
  	}
  	catch (RemoteException ex)
  	{
      Workspace.handleRemoteException(ex);
  	}
  }
  
  /*
   * @see com.ralnoro.management.servers.monitor.SpawnerListener#serverEnded(com.ralnoro.management.servers.monitor.SpawnerEvent)
   */
  public void serverEnded(SpawnerEvent event)
  {
    // Children are matched by case-insensitive comparison of UUID strings, and the loop stops at
    // the first match.
    String strID = event.getID();
    List childList = new Vector();
    for (int nodeIndex = 0; nodeIndex < m_instanceList.size(); nodeIndex++)
    {
      InstanceHostServerComponentNode node = (InstanceHostServerComponentNode)m_instanceList.get(nodeIndex);
      String strNodeID = ServerUtil.convertUUIDToString(node.getUUID());
      if (strNodeID.equalsIgnoreCase(strID))
      {
        // The termination message is shown and the node disposed before it is detached from the
        // tree and list.
        node.displayServerTerminatedMessage();
        node.dispose();
        int indexToRemove;
        synchronized(this)
        {
          indexToRemove = getIndex(node);
          remove(node);
          m_instanceList.remove(node);
        }
        
        IntObjPair ioPair = new IntObjPair(indexToRemove, node);
        childList.add(ioPair);

        break;
      }
    }

    // No notification is fired when no child matched the ended server's ID.
    if (childList.size() > 0)
    {
      PluginInterface plugin = getPlugin(); 
      plugin.firePluginChange(0, this, childList);
    }
  }
  
  /*
   * @see com.ralnoro.management.servers.monitor.SpawnerListener#serverFailed(com.ralnoro.management.servers.monitor.SpawnerEvent)
   */
  public void serverFailed(SpawnerEvent event)
  {
    // Only logs a warning; the tree is left unchanged.
    Workspace.getDefaultLogger().warn(m_bundle.formatString("HostServerComponentNode.ServerFailed.fmt.txt", event.getName())); //$NON-NLS-1$
  }
  
  /*
   * @see com.ralnoro.management.servers.monitor.SpawnerListener#serverStarted(com.ralnoro.management.servers.monitor.SpawnerEvent)
   */
  public void serverStarted(SpawnerEvent event)
  {
    String strID = event.getID();
    try
    {
      List childList = new Vector();
      String strServerID = getServer().getDeployedComponent().getFQID();
      String strHostID = getHost().getFQID();
      // Only the instance whose UUID matches the event ID is passed on, and addInstanceServer
      // ignores it if already shown; no ProcessItem is added, so getProcesses changes only on the
      // next state-1 event.
      SpawnedServerInterface spwnServer = (SpawnedServerInterface)ServerFactory.getServers().get(ServerUtil.getServerMapKey(strServerID, strHostID));
      InstanceServerInterface[] serverArray = spwnServer.getInstanceServers();
      for (int serverIndex = 0; serverIndex < serverArray.length; serverIndex++)
      {
        InstanceServerInterface instServer = serverArray[serverIndex];
        if (ServerUtil.convertUUIDToString(instServer.getUUID()).equalsIgnoreCase(strID))
          addInstanceServer(instServer, childList);
      }
      if (childList.size() > 0)
      {
        PluginInterface plugin = getPlugin(); 
        plugin.firePluginChange(1, this, childList);
      }
    }
    catch (RemoteException exc)
    {
      // The failure is logged and no notification is fired.
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  private synchronized void addInstanceServer(InstanceServerInterface instServer, List childList)
  {
    UUID uuid = instServer.getUUID();

    // Ensure we do not already have a node representing this server for the
    // particular instance. If so, do nothing.
    boolean bAlreadyAdded = false;
    // Every existing child is compared by case-insensitive UUID string, so repeated events for the
    // same instance never create a second node.
    if (getChildCount() > 0)
    {
      for (int childIndex = 0; childIndex < getChildCount(); childIndex++)
      {
        InstanceHostServerComponentNode node = (InstanceHostServerComponentNode)getChildAt(childIndex);
        if (ServerUtil.convertUUIDToString(node.getUUID()).equalsIgnoreCase(ServerUtil.convertUUIDToString(uuid)))
        {
          bAlreadyAdded = true;
          break;
        }
      }
    }
    
    if (bAlreadyAdded)
    {
      return;
    }
    
    InstanceHostServerComponentNode node = addInstanceNode(instServer);
    // Read back after the append, this equals the last list position, e.g. 3 when three children
    // existed before.
    int indexAdded = getIndex(node);

    IntObjPair ioPair = new IntObjPair(indexAdded, node);
    childList.add(ioPair);
  }

  private ProcessItem addInstanceItem(InstanceServerInterface instServer)
    throws ServerException
  {
      ServerInterface server = (ServerInterface)instServer;
      ServerOptionInterface[] optionArray = ((ServerMonitorInterface)server).getServerOptions();
      String strProcessID = null;
      String strProcessOwner = null;
      int iPort = -1;
      
      // A later option with the same name overrides an earlier one; missing options leave the
      // process ID and owner null and the port at -1, and a non-numeric port value makes
      // Integer.parseInt throw NumberFormatException.
      for (int optionIndex = 0; optionIndex < optionArray.length; optionIndex++)
      {
        ServerOptionInterface option = optionArray[optionIndex];
        if (option.getName().equalsIgnoreCase("Server.ProcessIdentifier")) //$NON-NLS-1$
        {
          strProcessID = option.getValue();
        }
        if (option.getName().equalsIgnoreCase("Server.ProcessOwner")) //$NON-NLS-1$
        {
            strProcessOwner = option.getValue();
        }
        if (option.getName().equalsIgnoreCase("IOM.ServerPort")) //$NON-NLS-1$
        {
            iPort = Integer.parseInt(option.getValue());
        }
      }
      
      ProcessItem item = new ProcessItem(this, strProcessID, ServerUtil.convertUUIDToString(instServer.getUUID()), strProcessOwner);
      // The port is set only when the option was present, so otherwise the item keeps its own
      // default.
      if (iPort != -1)
      {
        item.setPort(iPort);
      }
      return (item);
  }

  public ElementInterface[] getProcesses()
  {
    // Returns the shared array itself; it is replaced, not modified, by stateChanged.
    return (m_processArray);
  }

  /*
   * @see com.ralnoro.console.plugins.NodeInterface#getListViewData()
   */
  public TableModelInterface getListViewData()
  {
    return null;
  }

  /*
   * @see com.ralnoro.console.plugins.NodeInterface#getMetadataObject()
   */
  public Root getMetadataObject()
  {
    return null;
  }

  /* 
   * Returns the list of supported properties for the machine.
   */
  public List getPropertyTabs()
  {
  	try
    {
      ArrayList list = new ArrayList();
      // Builds a single general tab titled with the host name; a RemoteException yields null
      // instead of a list.
      HostGeneralPanel generalPanel = new HostGeneralPanel(getHost().getName());

      list.add(generalPanel);
      return list;
  	}
  	catch (RemoteException ex)
  	{
      Workspace.handleRemoteException(ex);
  	}
  	
  	return null;
  }

  /*
   * Disposes this host node.
   * 
   * @see com.ralnoro.console.plugins.servers.ServerComponentNode#dispose()
   */
  public void dispose()
  {
    // Superclass cleanup runs first, then the spawner listener is removed before panels, actions
    // and children are disposed.
    super.dispose();
    removeSpawnerListener();

    if (m_pnlManagedCategories != null)
    {
      m_pnlManagedCategories.dispose();
    }
    
    if (m_lstConnectionActions != null)
    {
      // Only ConnectionAction entries are disposed; other actions in the list are left alone.
      for (int actionIndex = 0; actionIndex < m_lstConnectionActions.size(); actionIndex++)
      {
          AbstractAction action = (AbstractAction)m_lstConnectionActions.get(actionIndex);
          if (action instanceof ConnectionAction)
          {
            ConnectionAction connAction = (ConnectionAction)action;
            connAction.dispose();
          }
      }
    }

    if (m_lstAdministrationActions != null)
    {
      // Only AdministerAction entries are disposed; other actions in the list are left alone.
      for (int actionIndex = 0; actionIndex < m_lstAdministrationActions.size(); actionIndex++)
      {
        AbstractAction action = (AbstractAction)m_lstAdministrationActions.get(actionIndex);
        if (action instanceof AdministerAction)
        {
          AdministerAction adminAction = (AdministerAction)action;
          adminAction.dispose();
        }
      }
    }

    // Children are disposed but stay in the list and the tree.
    disposeInstantHostNodes();
  }

  /*
   * Removes this host as a spawner listener.
   */
  private void removeSpawnerListener()
  {
    // Safe to call repeatedly: after the first call the model is null and later calls do nothing.
    if (m_mdlSpawner != null)
    {
      m_mdlSpawner.removeSpawnerListener(this);
      m_mdlSpawner = null;
    }
  }

  /*
   * Disposes all instant host nodes.
   */
  private void disposeInstantHostNodes()
  {
    List lstInstantHostNodes = getInstanceNodes();
    if (lstInstantHostNodes != null)
    {
      for (int nodeIndex = 0; nodeIndex < lstInstantHostNodes.size(); nodeIndex++)
      {
        InstanceHostServerComponentNode node = (InstanceHostServerComponentNode)lstInstantHostNodes.get(nodeIndex);
        node.dispose();
      }
    }
  }
}
