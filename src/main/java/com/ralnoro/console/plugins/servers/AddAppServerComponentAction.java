package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.plugins.servers.visuals.ServersPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.SASAppServerComponentWizard;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * This class represents the Add App Server Component Action, which invokes a wizard that will add
 * Logical Servers (children of a Server Context) to the selected Server Context in the console.
 *
 */
public class AddAppServerComponentAction extends AbstractAction implements CustomActionInterface
{
  /**
   * Each constructor sets only one of m_node and m_item, and the other stays null. onAdd can later
   * assign m_node when it starts from an item.
   */
  protected ServerContextNode    m_node;
  protected ServerContextItem    m_item;
  protected String               m_strContext;
  /**
   * Created by getView, so getView must run before onAdd or onAdd has no wizard to read.
   */
  protected SASAppServerComponentWizard  m_wizard;
  private static final long serialVersionUID = -2103598798647306543L;
  protected static WAdminResource m_bundle = new WAdminResource(AddAppServerComponentAction.class);

  /**
   * Constructor for AddAppServerComponentAction
   * @param node
   * @param strContext
   */
  public AddAppServerComponentAction(ServerContextNode node, String strContext )
  {
    super();
    m_node = node;
    m_strContext = strContext;
    MnemonicModel.setActionTextAndMnemonic(this,
                      m_bundle.getString("AddApplicationServerComponentAction.Name.txt"),
                      m_bundle.getString("AddApplicationServerComponentAction.Name.txt"),
                      IconUtil.getNewIcon(IconUtil.getLogicalServerIcon(16)));
  }

  /**
   * Constructor for AddAppServerComponentAction
   * @param item
   * @param strContext
   */
  public AddAppServerComponentAction(ServerContextItem item, String strContext)
  {
    super();
    m_item = item;
    m_strContext = strContext;
    MnemonicModel.setActionTextAndMnemonic(this,
                      m_bundle.getString("AddApplicationServerComponentAction.Name.txt"),
                      m_bundle.getString("AddApplicationServerComponentAction.Name.txt"),
                      IconUtil.getNewIcon(IconUtil.getLogicalServerIcon(16)));
  }

  /**
   * Invoke the Add function specific to this action.
   */
  public void onAdd()
  {
    // Reads the wizard result and adds a node, an item and a list-view row for each saved logical
    // server. It then fires one plugin change covering all of them.
    List childList = new Vector();
    try
    {
      // Check for cancel condition
      if (m_wizard.getReturnValue() == SASAppServerComponentWizard.CANCELLED)
      {
        return;
      }

      // Derive the correct nodes (SASAPPServerNodes) in which to create the SAS Server Component(s)

      Server server = (Server)m_wizard.getWizardData("Server");
      List logicalServerList = (List)m_wizard.getWizardData("LogicalServersList");
      // A null list from the wizard gives no passes, so no change is fired.
      for (int i = 0; logicalServerList != null && i < logicalServerList.size(); i++)
      {
        LogicalServer ls = (LogicalServer)logicalServerList.get(i);

        // Make sure the Server Component does not exist before attempting
        // to add the Server Component to the tree ('$' marks an unsaved id).
        if (ls.getFQID().indexOf('$') != -1)
          continue;

        // Tree path: the node's parent must be a RootNode. Each pass rebuilds a Server around ls,
        // using that root's object store and the context carried over from the previous Server.
        if (m_node != null && m_item == null)
        {
          // Add SAS Server node(s) and Item(s) in the tree (if a node is selected is
          // in the tree)
          //
          server = new Server(((RootNode)m_node.getParent()).getObjectStore(),server.getContext(),ls);
          ServerNode serverNode = m_node.addLogicalServerNode(server);
          LogicalServerItem item = m_node.addLogicalServerItem(server);
          updateCustomView(ls,item);//add to listview too

          // The index is read after the add, so each pair records where its new child now sits.
          int indexAdded = m_node.getIndex(serverNode);

          // Add the new node to a list that will be used to fire the Plugin Change
          IntObjPair ioPair = new IntObjPair(indexAdded,serverNode);
          childList.add(ioPair);
        }

        // List-view path: finds the tree node whose deployed component has the same FQID as the
        // selected item's.
        if (m_item != null)
        {
          // Add SAS Server node(s) and Item(s) in the tree (if a node is selected is
          // not in the tree and only a list view node is available to select).
          //
          RootNode parentNode = (RootNode)m_item.getNode();
          server = new Server(parentNode.getObjectStore(),server.getContext(),ls);
          ServerNode serverNode = null;

          List nodesList = parentNode.getServerNodesList();
          // If no FQID matches, serverNode ends as the last node in the list. An empty list leaves
          // it null.
          for (int j = 0; j < nodesList.size(); j++)
          {
            serverNode = (ServerNode)nodesList.get(j);
            if (serverNode.getServer().getDeployedComponent().getFQID().equals(m_item.getServer().
                  getDeployedComponent().getFQID()))
              break;
          }
          // After this, m_node is set, so later passes of the loop and the plugin change below use
          // the located node.
          m_node=(ServerContextNode)serverNode;
          ServerNode logicalNode = m_node.addLogicalServerNode(server);
          LogicalServerItem item = m_node.addLogicalServerItem(server);
          updateCustomView(ls,item); //add to list view too

          int indexAdded = m_node.getIndex(logicalNode);

          // Add the new node to a list that will be used to fire the Plugin Change
          IntObjPair ioPair = new IntObjPair(indexAdded,logicalNode);
          childList.add(ioPair);
        } } // end of loop over the selected Logical Servers
    }
    catch (RemoteException exc)
    {
      // The error is only logged. Nodes added before the failure stay in the tree and the change
      // below is fired for them.
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }

    // Build and fire the Plugin Change (1 = node added)
    if (childList.size() > 0)
    {
      // m_node is non-null here, because childList is only filled in branches that leave m_node
      // set.
      PluginInterface plugin = m_node.getPlugin();
      plugin.firePluginChange(1,m_node,childList);
    }
  }

  /**
   * Run the Add function specific to this action.
   * @param event
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    onAdd();
  }

  /**
   * This method returns a Component (a wizard) that contains the
   * user interface that will be used by the user to enter/select the
   * data for the Add Action.
   *
   * @return java.awt.Component
   */
  public Component getView()
  {
    ServerContext serverContext = null;
    if (m_node != null)
      serverContext = (ServerContext)m_node.getServer().getDeployedComponent();
    if (m_item != null)
      serverContext = (ServerContext)m_item.getServer().getDeployedComponent();

    // Get and return the View for the wizard.
    m_wizard = new SASAppServerComponentWizard(Workspace.getWorkspace(), m_strContext, serverContext);
    return m_wizard;
  }

  /**
   * Does nothing unless the node has a custom view. Otherwise it adds the item to the Servers
   * panel and inserts a matching table row.
   */
  private void updateCustomView(LogicalServer logicalServer, LogicalServerItem item)
  {
    if (m_node.getCustomView() != null)
    {
      // Update the Servers Panel (listview)
      ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)m_node.getCustomView();
      ServersPanel pnlServers = pnlManagedCategories.getServersPanel();
      pnlServers.getTable().setCurrentColumn(0); // will always be the "Servers" column
      // The row count is read before addServer, so it is the count before the new server is added.
      int iRowCount = ((ServerColumn)pnlServers.getTable().getCurrentColumn()).getServers().length;

      // Update the Columns/Rows (Server Component)
      ArrayList list = new ArrayList();
      // Row cells are in column order: icon, name, description, role. The row goes at index count
      // minus one; for example, with 5 servers listed it is inserted at index 4.
      try
      {
        list.add(item.getIcon(16));
        list.add(logicalServer.getName());
        list.add(logicalServer.getDesc());
        list.add(item.getRole());

        // Add the new Server
        pnlServers.addServer(item);

        // Insert a new Row in the table
        pnlServers.getTable().insertRow(iRowCount-1,list);
      }
      catch (RemoteException re)
      {
        // If reading a value fails, the server is not added to the panel and no row is inserted.
        Workspace.getDefaultLogger().error("", re);
      }
    }
  }
}
