package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionColumn;
import com.ralnoro.console.plugins.servers.visuals.ConnectionsPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ConnectionWizard;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.VersionUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * This class represents the Add Connection Action, which invokes a wizard that will add a Server
 * Connection to the selected Server in the console.
 *
 */
public class AddConnectionAction extends AbstractAction implements CustomActionInterface
{
  /**
   * Each constructor sets only one of m_node and m_item. onAdd acts only through m_node, so when
   * built from an item it adds nothing to the tree or panels.
   */
  protected ServerNode           m_node;
  protected ServerItem           m_item;
  protected String               m_strContext;
  /**
   * Set by getView, which must run before onAdd.
   */
  protected ConnectionWizard     m_wizard;
  protected static WAdminResource m_bundle = new WAdminResource(AddConnectionAction.class);
  private static final long serialVersionUID = 6093458386782562495L;

  /**
   * Constructor for AddConnectionAction
   * @param node
   * @param strContext
   */
  public AddConnectionAction(ServerNode node, String strContext )
  {
    super();
    m_node       = node;
    initialize(strContext);
  }

  /**
   * Constructor for AddConnectionAction
   * @param item
   * @param strContext
   */
  public AddConnectionAction(ServerItem item, String strContext )
  {
    super();
    m_item       = item;
    initialize(strContext);
  }

  /**
   * Shared by both constructors. It stores the context and sets the action name, mnemonic and
   * icon.
   */
  private void initialize (String context)
  {
    m_strContext = context;
    MnemonicModel.setActionTextAndMnemonic(this,
                      m_bundle.getString("AddConnectionAction.Name.txt"),
                      m_bundle.getString("AddConnectionAction.Name.txt"),
                      IconUtil.getNewIcon(IconUtil.getConnectionIcon(16)));
  }

  /**
   * Invoke the Add function specific to this action.
   */
  public void onAdd()
  {
    // Returns without change on cancel, when there is no connection, or when the connection ID is
    // still unsaved.
    try
    {
      // Check for cancel condition
      if (m_wizard.getReturnValue() == ConnectionWizard.CANCELLED)
        return;

      // Get the Connection Object from the Wizard (if any).
      Connection connection = (Connection)m_wizard.getWizardData("Connection");
      // The wizard can finish without producing a connection, in which case there is nothing to
      // add.
      if (connection == null)
      {
        return;
      }

      // Make sure the Connection does not exist before attempting
      // to add the Connection to the tree ('$' marks an unsaved id).
      if (connection.getFQID().indexOf('$') != -1)
        return;

      // Add Connection node (and item) in the tree (if a node is selected is
      // in the tree)
      //
      if (m_node != null)
      {
        // The item is added and the node refreshed only when list-view data already exists for the
        // node.
        if (m_node.getListViewData() != null)
        {
          m_node.addConnectionItem(null,connection);

          m_node.refresh();
        }

        // Update the Custom View (e.g. Connections Panel) if one exists
        if (m_node.getCustomView() != null)
        {
          // Update the Connections Panel (listview)
          ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)m_node.getCustomView();
          ConnectionsPanel pnlConnections = pnlManagedCategories.getConnectionsPanel();
          pnlConnections.getTable().setCurrentColumn(0); // will always be the "Connections" column
          // The count is taken before the new connection is added to the panel.
          int iRowCount = ((ConnectionColumn)pnlConnections.getTable().getCurrentColumn()).getConnections().length;

          // Add the new Connection
          ConnectionItem item = m_node.addConnectionItem(m_node.getServer(),connection);
          pnlConnections.addConnection(item);

          // Update the Columns/Rows (Connection)
          ArrayList list = new ArrayList();
          // Cells are icon, name, port, protocol. Only TCP/IP and SAS client connections have a
          // port; other types get an empty string so the row keeps four cells.
          list.add(item.getIcon(16));
          list.add(connection.getName());
          if (connection instanceof TCPIPConnection)
            list.add(new Integer(((TCPIPConnection)connection).getPort()));
          else if (connection instanceof SASClientConnection)
            list.add(new Integer(((SASClientConnection)connection).getPort()));
          else
            list.add("");
          list.add(connection.getApplicationProtocol());

          // Insert a new Row in the table
          pnlConnections.getTable().insertRow(iRowCount-1,list);
        }
      }
    }
    catch (RemoteException ex)
    {
      Workspace.getDefaultLogger().error(ex.getLocalizedMessage());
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
    ServerComponent serverComponent = null;
    if (m_node != null)
      serverComponent = (ServerComponent)m_node.getServer().getDeployedComponent();
    if (m_item != null)
      serverComponent = (ServerComponent)m_item.getServer().getDeployedComponent();
    try
    {
      // For a component that fails the compatibility check, a version message is shown and null is
      // returned without building a wizard.
      if (!PrototypeUtil.isPrototypeCompatible(serverComponent,
            Workspace.getWorkspace()))
      {
        VersionUtil.displayActionMessage(Workspace.getWorkspace(),
            m_bundle.getString("Common.ProductName.txt"));
        return null;
      }
    }
    catch (MdException exc)
    {
      // A failure during the check is reported, and the wizard is still built.
      MessageUtil.displayMetadataExceptionMessage(exc,
        "Accessing");
    }
    catch (RemoteException exc)
    {
      Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
    }

    // Get and return the View for the wizard.
    m_wizard = new ConnectionWizard(Workspace.getWorkspace(), m_strContext, serverComponent);
    return m_wizard;
  }
}
