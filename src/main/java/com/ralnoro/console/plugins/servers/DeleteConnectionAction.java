package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionColumn;
import com.ralnoro.console.plugins.servers.visuals.ConnectionsPanel;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServiceType;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * DeleteConnectionAction class provides the logic for deleting connections.
 */
public class DeleteConnectionAction extends AbstractAction implements ConfirmActionInterface
{
    protected static WAdminResource m_bundle = new WAdminResource(MainConsole.class);
    protected static WAdminResource m_bundle2 = new WAdminResource(DeleteConnectionAction.class);
    protected List m_itemsList;
    /**
     * Returned by getMessageType together with the prompt from getConfirmPrompt.
     */
    protected static final int MESSAGE_TYPE = JOptionPane.WARNING_MESSAGE;
    
	private static final long serialVersionUID = 5963597993293707868L;


    /**
     * Constructor for DeleteConnectionAction.
     * @param itemsList
     */
    public DeleteConnectionAction(List itemsList)
    {
        // Save off the list of items
        m_itemsList = itemsList;
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("Common.DeleteAction.Name.txt"),
            m_bundle2.getString("DeleteConnectionAction.ShortDescription.txt"),
            IconUtil.getDeleteIcon(16));
    }

    /**
     * onDelete method is called from the actionPerformed method for those
     * actions coming from the menu bar, toolbar or pop up menu.
     */
    public void onDelete()
    {
        // Delete each connection in the selected List of ConnectionItem objects
        try
        {
            // Wait cursor for the whole batch, reset after the loop finishes.
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            for (int index = 0; index < m_itemsList.size(); index++)
            {
                // Declared final inside the loop so the anonymous Runnable can capture it. It is
                // assigned once, in the catch.
                final MdException finalExc;
                ConnectionItem item = (ConnectionItem) m_itemsList.get(index);
                // An MdException affects only the current connection, and the loop carries on with
                // the next one.
                try
                {
                    // Check if we can delete the connection
                    // based on the service type of the server
                    boolean bCanDelete = true;
                    Connection connection = item.getConnection();
                    ServerComponent serverComponent = (ServerComponent) connection.getSource();

                    // Get the list of service types
                    boolean bIsIOMSpawner = serverComponent.getClassIdentifier().equals("IOM Spawner");
                    boolean bIsIOMServer = false;
                    List serviceTypeList = serverComponent.getServiceTypes();
                    for (int typeIndex = 0; typeIndex < serviceTypeList.size(); typeIndex++)
                    {
                    	ServiceType serviceType = (ServiceType) serviceTypeList.get(typeIndex);
                    	if (serviceType.getName().equals("IOM Server"))
                    	{
                    		bIsIOMServer = true;
                    		break;
                    	}
                    }
                    
                    // Check for IOM Server
                    if (bIsIOMServer)
                    	bCanDelete = _canDeleteIOMServerConnection(serverComponent, connection);
                    
                    // Check for IOM Spawner
                    if (bIsIOMSpawner)
                    	bCanDelete = _canDeleteIOMSpawnerConnection(serverComponent, connection);

                    // Delete the connection
                    if (bCanDelete)
                    {
                        // The node's list and the table are updated only after the metadata delete
                        // succeeds.
                        Workspace.getMdFactory().deleteMetadataObject(item.getConnection());
                        ServerNode node = (ServerNode) item.getNode();
                        node.getConnectionItemsList().remove(item);
                        updateCustomView(item);
                    }
                }
                catch (final MdException finalExc2)
                {
                    finalExc = finalExc2;
                    // The error dialog is queued to the event dispatch thread with invokeLater
                    // rather than shown from inside the delete loop.
                    SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            public void run()
                            {
                                MessageUtil.displayMetadataExceptionMessage(finalExc, "Deleting");
                            }
                        });
                }
            }
        }
        catch (RemoteException exc)
        {
            Workspace.handleRemoteException(exc);
        }
        finally
        {
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Method to check whether a Bridge connection of an IOM server can be
     * deleted, which is not allowed while a MultiBridge connection exists.
     * @param serverComponent
     * @param connection
     * @return a result to indicate whether the connection can be deleted
     */
    protected boolean _canDeleteIOMServerConnection(ServerComponent serverComponent, Connection connection)
    {
        try
        {
        	boolean bCanDelete = true;
            final MdException finalExc;
            
            // Get the application protocol for this connection
            String strAppProtocol = connection.getApplicationProtocol();

            // Check if Bridge application protocol was specified
            boolean bIsBridge = strAppProtocol.equals("Bridge");
            // Connections other than Bridge are always allowed here.
            if (bIsBridge)
            {
                try
                {
                	// Get the list of all connection for a server
                    List connectionsList = serverComponent.getSourceConnections();

                    // Iterate thru all connections
                    boolean bContainsMultiBridge = false;
                    for (int connIndex = 0; connIndex < connectionsList.size(); connIndex++)
                    {
                        Connection conn = (Connection) connectionsList.get(connIndex);
                        String strConnAppProtocol = conn.getApplicationProtocol();
                        if (strConnAppProtocol.equals("MultiBridge"))
                        {
                        	bContainsMultiBridge = true;
                            break;
                        }
                    }

                    // Check if a MultiBridge connection exists
                    if (bContainsMultiBridge)
                    {
                    	// The dialog is queued with invokeLater, and the false result is returned
                    	// at once so the caller skips this connection.
                    	SwingUtilities.invokeLater(
                    			new Runnable()
                    			{
                    				public void run()
                    				{
						                MessageUtil.displayMessage(
						                	m_bundle2.getString("DeleteConnectionAction.CannotDeleteMultiBridgeExists.txt"),
						                	m_bundle2.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                    				}
                    			});
                        bCanDelete = false;
                    }
                    
                    return (bCanDelete);
                }
                catch (final MdException finalExc2)
                {
                	finalExc = finalExc2;
                	bCanDelete = false;
                    SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            public void run()
                            {
                                MessageUtil.displayMetadataExceptionMessage(finalExc, "Accessing");
                            }
                        });
                }
            }
            
            return (bCanDelete);
        }
        catch (RemoteException ex)
        {
            // A RemoteException reports the connection as not deletable.
            Workspace.handleRemoteException(ex);
        }
        
        return false;       
    }

    /**
     * Method to check whether a connection of an IOM spawner can be deleted,
     * which is not allowed for an Operator connection.
     * @param serverComponent
     * @param connection
     * @return a result to indicate whether the connection can be deleted
     */
    protected boolean _canDeleteIOMSpawnerConnection(ServerComponent serverComponent, Connection connection)
    {
        try
        {
        	boolean bCanDelete = true;
        	
            // Get the application protocol for this connection
            String strAppProtocol = connection.getApplicationProtocol();

            // Check if Operator application protocol was specified
            boolean bIsOperator = strAppProtocol.equals("Operator");
            // An Operator connection is never deleted through this action. All other spawner
            // connections are allowed.
            if (bIsOperator)
            {
                SwingUtilities.invokeLater(
                    new Runnable()
                    {
                        public void run()
                        {
                            MessageUtil.displayMessage(
                                m_bundle2.getString("DeleteConnectionAction.CannotDeleteOperatorMustExist.txt"),
                                m_bundle2.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                        }
                    });
                bCanDelete = false;
            }

            return (bCanDelete);
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        
        // An exception occurred so return false
        return (false);
    }

    /**
     * Method called from ConfirmActionInterface thru OpRequestUI.
     */
    public String getConfirmPrompt()
    {
        String strPrompt = "";

        // Prompt for multiple connections
        if (m_itemsList.size() > 1)
        {
            strPrompt = m_bundle2.formatString("DeleteConnectionAction.ConfirmPrompt.MultipleConnections.fmt.txt",
                String.valueOf(m_itemsList.size()));
        }
        // Prompt for a single connection
        else
        {
            ConnectionItem item = (ConnectionItem) m_itemsList.get(0);
            strPrompt = m_bundle2.formatString("DeleteConnectionAction.ConfirmPrompt.Connection.fmt.txt",
                item.getName());
        }
        
        return (strPrompt);
    }

    /**
     * Method called from ConfirmActionInterface thru OpRequestUI.
     */
    public int getMessageType()
    {
        return (MESSAGE_TYPE);
    }
    
    /**
     * Deletes the selected connections through an OpRequestUI.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Use the OperationRequestUI to construct the UI for the operation
        OpRequestUI request = new OpRequestUI(Workspace.getWorkspace(),
            m_bundle2.getString("DeleteConnectionAction.DeletingConnections.txt"),
            m_bundle2.getString("Common.Delete.txt"));
        Runnable rblConnect = new Runnable()
        {
            public void run()
            {
                onDelete();
            }
        };
        // Deletion is handed to OpRequestUI as a Runnable rather than run directly from
        // actionPerformed.
        request.execute(rblConnect);
    }

    /**
     * Method to update the connection table of the custom view.
     * @param item The ConnectionItem to be removed.
     */
    private void updateCustomView(ConnectionItem item)
    {
        if (item.getNode().getCustomView() != null)
        {
            ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)
                item.getNode().getCustomView();
            ConnectionsPanel pnlConnections = pnlManagedCategories.getConnectionsPanel();
            // Column 0 is made current first, so getCurrentColumn returns the connection column
            // the cast expects.
            pnlConnections.getTable().setCurrentColumn(0);
            ConnectionColumn column = (ConnectionColumn) pnlConnections.getTable().getCurrentColumn();
            ElementInterface[] aryConnections = column.getConnections();
            ConnectionItem connItem;
            
            for (int connIndex = 0; connIndex < aryConnections.length; connIndex++)
            {
                connItem = (ConnectionItem) aryConnections[connIndex];
                // Matched by identity. The row index equals the position in the column array, so
                // the panel and the table drop the same connection.
                if (connItem == item)
                {
                    pnlConnections.removeConnection(item);
                    pnlConnections.getTable().deleteRow(connIndex);
                    break;
                }
            }
        }
    }    
}
