package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.plugins.servers.visuals.ServersPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.DeployedDataPackage;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * DeleteAction class provides the logic for deleting servers.
 */
public class DeleteAction extends AbstractAction implements ConfirmActionInterface
{
    /**
     * m_bundle supplies the shared action name, and m_bundle2 supplies the strings specific to
     * this class, such as the description and the confirm prompts.
     */
    protected static WAdminResource m_bundle = new WAdminResource(MainConsole.class);
    protected static WAdminResource m_bundle2 = new WAdminResource(DeleteAction.class);
    protected ServerNode m_node;
    protected List m_itemsList;
    /**
     * Holds the parent of whatever was removed last. onDelete overwrites it for each node and
     * item, and the single plugin change fired at the end is sent against this last value.
     */
    protected NodeInterface m_parentNode = null;
    protected String m_strContext;
    /**
     * Returned by getMessageType together with the prompt from getConfirmPrompt.
     */
    protected static final int MESSAGE_TYPE = JOptionPane.WARNING_MESSAGE;
    
	private static final long serialVersionUID = 3255057903662257551L;

    /**
     * Constructor for DeleteAction.
     * @param node
     * @param strContext
     */
    public DeleteAction(ServerNode node, String strContext)
    {
        // Save off the node and the name of the identifying component
        m_node = node;
        m_strContext = strContext;
        _initialize();
    }

    /**
     * Constructor for DeleteAction.
     * @param itemsList
     * @param strContext
     */
    public DeleteAction(List itemsList, String strContext)
    {
        // Save off the list of items and the name of the identifying component
        m_itemsList = itemsList;
        m_strContext = strContext;
        _initialize();
    }

    /**
     * The initialize method for DeleteAction.
     */
    protected void _initialize()
    {
        // Both constructors end here, so either way the action gets the shared name, its own
        // description and the 16-pixel delete icon.
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("Common.DeleteAction.Name.txt"),
            m_bundle2.getString("DeleteAction.ShortDescription.txt"),
            IconUtil.getDeleteIcon(16));
    }

    /**
     * onDelete method is called from the actionPerformed method for those
     * actions coming from the menu bar, toolbar or pop up menu.
     */
    public void onDelete()
    {
        // Collects an index and node pair for every removal so that one firePluginChange covers
        // all of them. A capacity of 1 fits the single-node case.
        List childList = new Vector(1);
        ServerComponent serverComponent = null;
        
        // Delete the server and remove the ServerNode or any selected ServerItems
        m_parentNode = null;
        // Each constructor sets only one of m_node and m_itemsList, so only one of the two blocks
        // below does any work.
        if (m_node != null)
        {
            // Get deployed component and parent node for the server to be deleted
            serverComponent = (ServerComponent) m_node.getServer().getDeployedComponent();
            m_parentNode = (NodeInterface) m_node.getParent();

            // Delete the deployed component and metadata objects driving the server
            try
            {
                // Metadata is deleted before the tree or the lists are touched. On failure the
                // method returns, so the view still shows the server.
                _deleteServer(serverComponent);
            }
            catch (DeleteFailedException exc)
            {
                // This class only raises DeleteFailedException without a message, so this check
                // normally skips the dialog. The detail was already shown or logged where the
                // exception was thrown.
                if (exc.getLocalizedMessage() != null)
                   MessageUtil.displayMessage(exc.getLocalizedMessage());
                return;
            }
            
            // Get index of node to be removed
            int indexToRemove = m_parentNode.getIndex(m_node);
            
            // Remove node from the tree
            m_parentNode.remove(m_node);
            
            // Remove the node from the parent's node list and get the parent's item list
            List serverItemsList = null;
            // The parent is expected to be a RootNode or a ServerNode. Each keeps a node list for
            // the tree and a separate item list for the table, and both must drop the server.
            if (m_parentNode instanceof RootNode)
            {
                RootNode node = (RootNode) m_parentNode;
                node.getServerNodesList().remove(m_node);
                serverItemsList = node.getServerItemsList();
            }
            if (m_parentNode instanceof ServerNode)
            {
                ServerNode node = (ServerNode) m_parentNode;
                node.getServerNodesList().remove(m_node);
                serverItemsList = node.getServerItemsList();
            }

            // Find ServerItem object that relates to ServerNode object to be removed
            ServerItem serverItem = null;
            for (int i = 0; i < serverItemsList.size(); i++)
            {
                serverItem = (ServerItem) serverItemsList.get(i);
                // Items are matched by identity of the server object, not by equals. Only the
                // first match is removed.
                if (serverItem.getServer() == m_node.getServer())
                {
                    // Remove the item from the item list of the parent node
                    if (m_parentNode instanceof RootNode)
                    {
                        RootNode node = (RootNode) m_parentNode;
                        node.getServerItemsList().remove(serverItem);
                    }
                    if (m_parentNode instanceof ServerNode)
                    {
                        ServerNode node = (ServerNode) m_parentNode;
                        node.getServerItemsList().remove(serverItem);
                    }
                    break;
                }
            }

            // Update the custom view of the parent node
            updateCustomView(serverItem);
            
            // Add removed node index and object to List for fire plugin change
            IntObjPair ioPair = new IntObjPair(indexToRemove, m_node);
            // The index was read before remove(), because the node has no position in its parent
            // after that.
            childList.add(ioPair);
        }

        // Delete any specified ServerItem(s)
        for (int itemIndex = 0; m_itemsList != null && itemIndex < m_itemsList.size(); itemIndex++)
        {
            ServerItem item = (ServerItem) m_itemsList.get(itemIndex);
            
            // Get deployed component and parent node for the item to be deleted
            serverComponent = (ServerComponent) item.getServer().getDeployedComponent();
            // Each item carries its own parent, so one call can remove items from different
            // parents.
            m_parentNode = item.getNode();

            // Delete the deployed component and metadata objects driving the item
            try
            {
                _deleteServer(serverComponent);
            }
            catch (DeleteFailedException exc)
            {
                if (exc.getLocalizedMessage() != null)
                   MessageUtil.displayMessage(exc.getLocalizedMessage());
                // Leaving the loop here still sends the plugin change at the end for items
                // already deleted earlier in this loop.
                break;
            }

            // Remove the item from the parent's item list and get the parent's node list
            List serverNodesList = null;
            if (m_parentNode instanceof RootNode)
            {
                RootNode node = (RootNode) m_parentNode;
                node.getServerItemsList().remove(item);
                serverNodesList = node.getServerNodesList();
            }
            if (m_parentNode instanceof ServerNode)
            {
                ServerNode node = (ServerNode) m_parentNode;
                node.getServerItemsList().remove(item);
                serverNodesList = node.getServerNodesList();
            }
            
            // Find ServerNode object that relates to ServerItem object
            ServerNode serverNode = null;
            // Declared outside the loop because its final value is the index reported for the
            // removed node.
            int i = 0;
            for (; i < serverNodesList.size(); i++)
            {
                serverNode = (ServerNode) serverNodesList.get(i);
                if (item.getServer() == serverNode.getServer())
                {
                    // Remove the node from the node list of the parent node
                    if (m_parentNode instanceof RootNode)
                    {
                        RootNode node = (RootNode) m_parentNode;
                        node.getServerNodesList().remove(serverNode);
                    }
                    if (m_parentNode instanceof ServerNode)
                    {
                        ServerNode node = (ServerNode) m_parentNode;
                        node.getServerNodesList().remove(serverNode);
                    }
                    break;
                }
            }

            // Update the custom view of the parent node
            updateCustomView(item);
            
            // Add removed node index and object to List for fire plugin change
            IntObjPair ioPair = new IntObjPair(i, serverNode);
            // The pair uses the position the matching node had in the parent's node list before it
            // was removed from that list.
            childList.add(ioPair);
        }

        // Pass lists of removed items to PluginModel.firePluginChange()
        if (childList.size() > 0)
        {
            // Fired once, against the parent of the last node or item handled.
            PluginInterface plugin = m_parentNode.getPlugin();
            plugin.firePluginChange(0, m_parentNode, childList);
        }        
    }

    /**
     * Method to delete the specified server component.
     * @param serverComponent
     * @exception DeleteFailedException
     */
    private void _deleteServer(ServerComponent serverComponent) throws DeleteFailedException
    {
        // Starts as the given component and may be replaced by the LogicalServer that uses it.
        Object o = serverComponent;
        try
        {
        	// If the metadata object to be deleted is the generic
        	// logical server (b379c9c1-89e0-4e72-ba43-6a416899b5dd)
        	// then the metadata for a LogicalServer object
        	// needs to be deleted so we need to get
        	// the using component
        	if (((ServerComponent) o).getClassIdentifier().equalsIgnoreCase("b379c9c1-89e0-4e72-ba43-6a416899b5dd"))
        	{
        		// A component that is already a LogicalServer is deleted as it is.
        		if (!(o instanceof LogicalServer))
        		{
		        	try
		        	{
		        		// Only the first used-by component is taken, and it must be a
		        		// LogicalServer. If the lookup fails, the message is shown and the delete
		        		// stops.
		        		o = (LogicalServer) ((ServerComponent) o).getUsedByComponents().get(0);
		        	}
			        catch (MdException exc)
			        {
			        	MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
			        	throw new DeleteFailedException();
			        }
			        catch (RemoteException exc)
			        {
			        	Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
			        	throw new DeleteFailedException();
			        }
        		}
        	}
            // Runs only when the substitution above succeeded or was not needed.
            _deleteServerRecursively((ServerComponent) o);
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            throw new DeleteFailedException();
        }
    }

    /**
     * Method to recursively delete the specified metadata objects.
     * @param serverComponent
     * @exception DeleteFailedException
     */
    private void _deleteServerRecursively(ServerComponent serverComponent) throws DeleteFailedException
    {
        // Delete the using components of this ServerComponent if it is either
        // a ServerContext or a LogicalServer object
        if (serverComponent instanceof ServerContext || serverComponent instanceof LogicalServer)
        {
            // Dependents go before the parent: each using component, with its own dependents, is
            // removed before this object is deleted.
            try
            {
                // Get using components of the ServerComponent object
                List usingComponentsList = serverComponent.getUsingComponents();
                if (usingComponentsList.size() > 0)
                {
                    // The decrement and increment cancel out, so the index stays at 0. Every pass
                    // takes the first entry, and the loop ends only once the list is empty, which
                    // relies on each recursive delete removing that entry from
                    // usingComponentsList.
                    for (int serverIndex = 0; serverIndex < usingComponentsList.size(); serverIndex--, serverIndex++)
                    {
                        ServerComponent sc = (ServerComponent) usingComponentsList.get(serverIndex);
                        _deleteServerRecursively(sc);
                    }
                }
            }
            catch (MdException exc)
            {
                MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
                // The message is shown first, then DeleteFailedException without text, so callers
                // stop without a second dialog.
                throw new DeleteFailedException();
            }
            catch (RemoteException exc)
            {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                throw new DeleteFailedException();
            }
        }
        else
        {
        	// Delete the BasePath attribute
    		_deleteBasePath(serverComponent);
        }

        // Delete the Load Balancing transformations and Pooling trees of this LogicalServer
        if (serverComponent instanceof LogicalServer)
            _deleteLogicalServerRole((LogicalServer) serverComponent);

        // Delete this ServerComponent object
        try
        {
            // The object itself goes last, after its dependents, base path or role data.
            Workspace.getMdFactory().deleteMetadataObject(serverComponent);
        }
        catch (MdException exc)
        {
            MessageUtil.displayMetadataExceptionMessage(exc, "Deleting");
            throw new DeleteFailedException();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            throw new DeleteFailedException();
        }
    }

    /**
     * Method to delete the logical server role.
     * @param logicalServer
     * @exception DeleteFailedException
     */
    private void _deleteLogicalServerRole(LogicalServer logicalServer) throws DeleteFailedException
    {
        // Only "Load Balancing" init processes and "Pooling" software trees are removed. Other
        // processes and trees are kept.
        try
        {
            // Get the initial processes of the logical server
            List initProcessesList = logicalServer.getInitProcesses();

            // Delete the start processes
            for (int ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++)
            {
                Transformation transform = (Transformation) initProcessesList.get(ipIndex);
                if (transform.getTransformRole().equals("Load Balancing"))
                {
                    try
                    {
                        // Delete the Load Balancing transformation
                        String strTemplate = "<TEMPLATES><Transformation><Properties/></Transformation><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                        // deleteMetadataObjects with this template removes the transformation
                        // together with the associated objects the template names.
                        Workspace.getMdFactory().deleteMetadataObjects(transform, strTemplate);
                        // Steps back because the delete is expected to drop this entry from
                        // initProcessesList, which moves the next entry into this index.
                        ipIndex--;  // Decrement the process index
                    }
                    catch (MdException exc)
                    {
                        MessageUtil.displayMetadataExceptionMessage(exc, "Deleting");
                        throw new DeleteFailedException();
                    }
                    catch (RemoteException exc)
                    {
                        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                        throw new DeleteFailedException();
                    }                    
                }
            }
            
            // Get software trees of the logical server
            List softwareTreesList = logicalServer.getSoftwareTrees();

            // Delete the pooling software trees
            for (int stIndex = 0; stIndex < softwareTreesList.size(); stIndex++)
            {
                Tree sTree = (Tree) softwareTreesList.get(stIndex);
                if (sTree.getTreeType().equals("Pooling"))
                {
                    try
                    {
                        // Delete the Pooling software tree
                        String strTemplate = "<TEMPLATES><Tree><Members/></Tree><Group><Properties/></Group><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                        Workspace.getMdFactory().deleteMetadataObjects(sTree, strTemplate);
                        // Same step back as for the init processes, relying on the tree leaving
                        // softwareTreesList.
                        stIndex--;  // Decrement the software tree index
                    }
                    catch (MdException exc)
                    {
                        MessageUtil.displayMetadataExceptionMessage(exc, "Deleting");
                        throw new DeleteFailedException();
                    }
                    catch (RemoteException exc)
                    {
                        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                        throw new DeleteFailedException();
                    }                    
                }
            }
        }
        catch (MdException exc)
        {
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            throw new DeleteFailedException();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            throw new DeleteFailedException();
        }
        
        // Runs only after both loops succeed. An exception in either loop leaves the role changes
        // unsaved.
        try
        {
            // Update logical server to persist delete role operations
        	logicalServer.updateMetadataAll();
        }
        catch (MdException exc)
        {
            MessageUtil.displayMetadataExceptionMessage(exc, "Deleting");
            throw new DeleteFailedException();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            throw new DeleteFailedException();
        }
    }

    /**
     * Method to delete the BasePath attribute.
     * @param serverComponent
     * @exception DeleteFailedException
     */
    private void _deleteBasePath(ServerComponent serverComponent) throws DeleteFailedException
    {
        // Only a component whose class identifier matches is changed. All others pass through
        // untouched.
        try
        {
        	// Delete the BasePath attribute if this is a web server
        	if (serverComponent.getClassIdentifier().equalsIgnoreCase("DAC0D7F0-10DA-11D6-8816-AA0004006D06"))
        	{
	            // Get the data packages associated with this web server
	            List dataPackagesList = serverComponent.getDataPackages();
	            for (int dpIndex = 0; dpIndex < dataPackagesList.size(); dpIndex++)
	            {
	                DeployedDataPackage ddp = (DeployedDataPackage) dataPackagesList.get(dpIndex);
	                // Only Directory packages are searched for the HttpServerBasePath property.
	                if (ddp instanceof Directory)
	                {
	                	Directory directory = (Directory) ddp;
	                	
	                	// Get the collection of properties from the Directory object
	                	List dirPropertyList = directory.getProperties();
	 	
	                	// Find the HttpServerBasePath property of the Directory object
	                	for (int dirPropIndex = 0; dirPropIndex < dirPropertyList.size(); dirPropIndex++)
	                	{
	                		Property dirProp = (Property) dirPropertyList.get(dirPropIndex);
	                		if (dirProp.getPropertyName().equals("HttpServerBasePath"))
	                		{
	                            // Delete the BasePath attribute
	                            String strTemplate = "<TEMPLATES><Directory><Properties/></Directory><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
	                            // Deletes the whole Directory with the objects the template names,
	                            // not just the property.
	                            Workspace.getMdFactory().deleteMetadataObjects(directory, strTemplate);
	                            dpIndex--;  // Decrement the data package index
	                		}
	                	}
	                }
	            }
        	}
        }
        catch (MdException exc)
        {
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            throw new DeleteFailedException();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            throw new DeleteFailedException();
        }
    }

    /**
     * Method called from ConfirmActionInterface thru OpRequestUI.
     */
    public String getConfirmPrompt()
    {
        try
        {
            // Stays empty when neither a node nor items were given.
            String strPrompt = "";
            ServerComponent serverComponent = null;
            
            // Prompt to confirm deleting the server
            if (m_node != null)
                serverComponent = (ServerComponent) m_node.getServer().getDeployedComponent();

            // Prompt to confirm deleting one or more servers
            if (m_itemsList != null)
            {
                // Prompt for multiple server nodes
                if (m_itemsList.size() > 1)
                {
                    strPrompt = m_bundle2.formatString("DeleteAction.ConfirmPrompt.MultipleServers.fmt.txt",
                        String.valueOf(m_itemsList.size()));
                }
            
                // Prompt for a single server node
                else
                {
                    // A list of size 0 or 1 ends up here, so the list must not be empty.
                    ServerItem item = (ServerItem) m_itemsList.get(0);
                    serverComponent = (ServerComponent) item.getServer().getDeployedComponent();
                }
            }
            
            // Prompt to confirm delete of single server node
            if (serverComponent != null)
            {
                // Special operation for a ServerContext or LogicalServer object
                if (serverComponent instanceof ServerContext || serverComponent instanceof LogicalServer)
                {
                    // ServerContext and LogicalServer get the cascading prompt because their using
                    // components are deleted along with them.
                    strPrompt = m_bundle2.formatString("DeleteAction.ConfirmPrompt.CascadingDelete.fmt.txt",
                        serverComponent.getName());
                }
                // Default operation for all other server objects
                else
                {
                    strPrompt = m_bundle2.formatString("DeleteAction.ConfirmPrompt.Server.fmt.txt",
                        serverComponent.getName());
                }
            }
                    
            return (strPrompt);
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        
        // An exception occurred so return null so caller can ignore prompt
        return null;
    }

    /**
     * Method called from ConfirmActionInterface thru OpRequestUI.
     */
    public int getMessageType()
    {
        // Return the message type
        return (MESSAGE_TYPE);
    }
    
    /**
     * Deletes the selected servers.
     */
    public void actionPerformed(ActionEvent e)
    {
        onDelete();
    }

    private void updateCustomView(ServerItem item)
    {
        // Get the custom view of the parent node
        if (m_parentNode.getCustomView() != null)
        {
            ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)
                m_parentNode.getCustomView();
            ServersPanel pnlServers = pnlManagedCategories.getServersPanel();
            // Column 0 is made current first, so getCurrentColumn returns the server column the
            // cast expects.
            pnlServers.getTable().setCurrentColumn(0);
            ServerColumn column = (ServerColumn) pnlServers.getTable().getCurrentColumn();
            ElementInterface[] serverArray = column.getServers();
            ServerItem serverItem;
            
            for (int serverIndex = 0; serverIndex < serverArray.length; serverIndex++)
            {
                serverItem = (ServerItem) serverArray[serverIndex];
                // Matched by identity. The row index equals the position in the column array, so
                // the panel and the table drop the same server.
                if (serverItem == item)
                {
                    pnlServers.removeServer(item);
                    pnlServers.getTable().deleteRow(serverIndex);
                    break;
                }
            }
        }
    }
    
    /**
     * Exception class thrown when a delete method fails to provide information about the error.
     */
    private class DeleteFailedException extends Exception
    {
		private static final long serialVersionUID = -3767964280962179318L;

        public DeleteFailedException()
        {
            super();
        }
        
        /**
        * @param strMessage
        */
        public DeleteFailedException(String strMessage)
        {
            super(strMessage);
        }
    }
}
