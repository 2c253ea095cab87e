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
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerInstanceWizard;
import com.ralnoro.workspace.mgmt.visuals.VersionUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.tree.TreeNode;

/**
 * This class represents the Add Server Component Action, which invokes a wizard that will add a Server
 * Component (a child of a Logical Server) to the selected Logical Server in the console.
 *
 */
public class AddServerAction extends AbstractAction implements CustomActionInterface
{
  /**
   * Each constructor sets only one of m_node and m_item. onAdd can later assign m_node when it
   * starts from an item.
   */
  protected LogicalServerNode    m_node;
  protected LogicalServerItem    m_item;
  protected String               m_strContext;
  /**
   * Set by getView, which must run before onAdd.
   */
  protected ServerInstanceWizard m_wizard;
  private static final long serialVersionUID = -6246622996929477478L;
  protected static WAdminResource m_bundle = new WAdminResource(AddServerAction.class);

  /**
   * Constructor for AddServerAction
   *
   * @param node
   * @param strContext
   */
  public AddServerAction(LogicalServerNode node, String strContext )
  {
    super();
    m_node = node;
    m_strContext = strContext;
    MnemonicModel.setActionTextAndMnemonic(this,
                      m_bundle.getString("AddServerAction.Name.txt"),
                      m_bundle.getString("AddServerAction.Name.txt"),
                      IconUtil.getNewIcon(IconUtil.getServerIcon(16)));
  }

  /**
   * Constructor for AddServerAction
   *
   * @param item
   * @param strContext
   */
  public AddServerAction(LogicalServerItem item, String strContext)
  {
    super();
    m_item = item;
    m_strContext = strContext;
    MnemonicModel.setActionTextAndMnemonic(this,
                      m_bundle.getString("AddServerAction.Name.txt"),
                      m_bundle.getString("AddServerAction.Name.txt"),
                      IconUtil.getNewIcon(IconUtil.getServerIcon(16)));
  }

  /**
   * Invoke the Add function specific to this action.
   */
  public void onAdd()
  {
    // Adds one server component under the selected logical server, then fires a plugin change for
    // it. Cancel and unsaved IDs return early.
    try
    {
      // Check for cancel condition
      if (m_wizard.getReturnValue() == ServerInstanceWizard.CANCELLED)
      {
        return;
      }

      // Derive the correct nodes (LogicalServerNodes) in which to create the Server Component(s)
      List childList = new Vector();

      Server server = (Server)m_wizard.getWizardData("Server");
      ServerComponent sc = (ServerComponent)m_wizard.getWizardData("DeployedComponent");

      // Make sure the Server Component does not exist before attempting
      // to add the Server Component to the tree ('$' marks an unsaved id).
      if (sc.getFQID().indexOf('$') != -1)
        return;

      // The new nodes wrap the object returned by createNewEditableObject, not sc itself.
      ServerComponent serverComponent = (ServerComponent)Server.createNewEditableObject(sc);

        if (m_node != null)
        {
          // Add Server Component node(s) and Item(s) in the tree (if a node is selected is
          // in the tree)
          //
          TreeNode parentNode = m_node.getParent();
          // The logical server node can sit at any depth, so this climbs until it finds a
          // RootNode. It assumes one exists among the ancestors.
          while ( !(parentNode instanceof RootNode) )
            parentNode = parentNode.getParent();

          MdObjectStore objectStore = ((RootNode)parentNode).getObjectStore();
          server = new Server(objectStore,server.getContext(),serverComponent);
          ServerNode serverNode = m_node.addServerComponentNode(server);
          ServerComponentItem item = m_node.addServerComponentItem(server);
          updateCustomView(serverComponent,item); //add to list view too

          int indexAdded = m_node.getIndex(serverNode);

          // Add the new node to a list that will be used to fire the Plugin Change
          IntObjPair ioPair = new IntObjPair(indexAdded,serverNode);
          childList.add(ioPair);
        }

        if (m_item != null)
        {
          // Add Server Component node(s) and Item(s) in the tree (if a node is selected is
          // not in the tree and only a list view node is available to select).
          //
          ServerContextNode parentNode = (ServerContextNode)m_item.getNode();
          // List-view path: the item's node must be a ServerContextNode whose parent is the
          // RootNode.
          server = new Server(((RootNode)parentNode.getParent()).getObjectStore(),server.getContext(),
                serverComponent);
          ServerNode serverNode = null;

          List nodesList = parentNode.getServerNodesList();
          // If no FQID matches, the last node in the list is used.
          for (int j = 0; j < nodesList.size(); j++)
          {
            serverNode = (ServerNode)nodesList.get(j);
            if (serverNode.getServer().getDeployedComponent().getFQID().equals(m_item.getServer().
                  getDeployedComponent().getFQID()))
              break;
          }
          // Set so the plugin change below is fired against the located logical server node.
          m_node = (LogicalServerNode)serverNode;
          ServerNode serverComponentNode = m_node.addServerComponentNode(server);
          ServerComponentItem item = m_node.addServerComponentItem(server);
          updateCustomView(serverComponent,item); //add to list view too

          int indexAdded = m_node.getIndex(serverComponentNode);

          // Add the new node to a list that will be used to fire the Plugin Change
          IntObjPair ioPair = new IntObjPair(indexAdded,serverComponentNode);
          childList.add(ioPair);
        }

      // Fire the Plugin Change (1 = node added)
      PluginInterface plugin = m_node.getPlugin();
      // Fired without checking whether childList is empty.
      plugin.firePluginChange(1,m_node,childList);
    }
    catch (RemoteException exc)
    {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }
  }

  /**
   * Run the Add function specific to this action.
   *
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
    LogicalServer logicalServer = null;
    if (m_node != null)
      logicalServer = (LogicalServer)m_node.getServer().getDeployedComponent();
    if (m_item != null)
      logicalServer = (LogicalServer)m_item.getServer().getDeployedComponent();
    try
    {
      if (!PrototypeUtil.isPrototypeCompatible(logicalServer,
            Workspace.getWorkspace()))
      {
        VersionUtil.displayActionMessage(Workspace.getWorkspace(),
            m_bundle.getString("Common.ProductName.txt"));
        return null;
      }
    }
    catch (MdException exc)
    {
      MessageUtil.displayMetadataExceptionMessage(exc,
        "Accessing");
    }
    catch (RemoteException exc)
    {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }

    // Get and return the View for the wizard.
    m_wizard = new ServerInstanceWizard(Workspace.getWorkspace(), m_strContext, logicalServer);
    return m_wizard;
  }

  /**
   * Does nothing unless the node has a custom view. Otherwise it adds the item to the Servers
   * panel and inserts a matching table row.
   */
  private void updateCustomView(ServerComponent serverComponent, ServerComponentItem item)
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
      // Cells are icon, name, description, machine name. A component with no associated machine
      // gets an empty string so the row keeps four cells.
      try
      {
        list.add(item.getIcon(16));
        list.add(serverComponent.getName());
        list.add(serverComponent.getDesc());
        Machine machine = serverComponent.getAssociatedMachine();
        if (machine != null)
          list.add(machine.getName());
        else
          list.add("");

        // Add the new Server
        pnlServers.addServer(item);

        // Insert a new Row in the table
        pnlServers.getTable().insertRow(iRowCount-1,list);
      }
      catch (MdException exc)
      {
        // Any failure here comes before addServer, so neither the panel nor the table gets the
        // server.
        MessageUtil.displayMetadataExceptionMessage(exc,
          "Accessing");
      }
      catch (RemoteException exc)
      {
        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
    }
  }
}
