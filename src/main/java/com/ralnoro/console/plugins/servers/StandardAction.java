/*
 * Asks the user to confirm, then strips load-balancing and pooling metadata from the logical
 * server that a tree node or a list item refers to, saves it, and refreshes that server's row in
 * the servers table. Each constructor sets only one of m_node and m_item. onStandard reads
 * whichever is set to find the deployed LogicalServer and works on an editable copy of it. After
 * the metadata is saved, updateCustomView resolves m_node from m_item if needed and redraws the
 * matching table row. The wait cursor is shown from confirmation until the work ends.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.plugins.servers.visuals.ServersPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypePropertiesDialog;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class StandardAction extends AbstractAction {
    /**
     * Editable copy made in onStandard. All reads, deletions and the final updateMetadataAll go
     * through this copy, not the deployed object.
     */
    protected LogicalServer m_logicalServer;
    
    /**
     * Set by the node constructor, or filled in by updateCustomView when the action started from
     * an item.
     */
    protected LogicalServerNode m_node;
    protected LogicalServerItem m_item;
    protected PrototypePropertiesDialog m_dialog;
    
    private static final long serialVersionUID = -8107861493929552684L;
    protected static WAdminResource m_bundle = new WAdminResource(StandardAction.class);

    public StandardAction(LogicalServerNode node) {
        m_node = node;
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("StandardAction.Name.txt"), null, IconUtil.getBlankIcon(16));
    }

    public StandardAction(LogicalServerItem item) {
        m_item = item;
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("StandardAction.Name.txt"), null, IconUtil.getBlankIcon(16));
    }
    
    public void onStandard() {
        final int returnValue = MessageUtil.displayMessage(
                m_bundle.getString("StandardAction.ConvertTo.txt"),
                m_bundle.getString("Common.Information.txt"),
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.YES_NO_OPTION);
        
        // Only YES_OPTION goes ahead. Any other answer leaves the server and its metadata untouched.
        if (returnValue == JOptionPane.YES_OPTION) {
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            LogicalServer logicalServer = null;
            // Both checks run, but each constructor sets only one field, so only one branch
            // assigns logicalServer.
            if (m_node != null) {
                logicalServer = (LogicalServer)m_node.getServer().getDeployedComponent();
            }
            if (m_item != null) {
                logicalServer = (LogicalServer)m_item.getServer().getDeployedComponent();
            }
            
            // The init-process and software-tree lists below are read from this editable object,
            // so the deletions apply to it.
            m_logicalServer = (LogicalServer)Server.createNewEditableObject(logicalServer);
            try {
                final List initProcessesList = m_logicalServer.getInitProcesses();
                for (int ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++) {
                    final Transformation transform = (Transformation)initProcessesList.get(ipIndex);
                    // Every init process with this exact role is deleted, not just the first one.
                    if (transform.getTransformRole().equals("Load Balancing")) {
                        // The template is passed along with the transformation to
                        // deleteMetadataObjects. It differs from the tree template below only in
                        // its leading entries.
                        final String strTemplate = "<TEMPLATES><Transformation><Properties/></Transformation><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                        Workspace.getMdFactory().deleteMetadataObjects(transform, strTemplate);
                    }
                }
                
                final List softwareTreesList = m_logicalServer.getSoftwareTrees();
                for (int stIndex = 0; stIndex < softwareTreesList.size(); stIndex++) {
                    final Tree sTree = (Tree)softwareTreesList.get(stIndex);
                    if (sTree.getTreeType().equals("Pooling")) {
                        final String strTemplate = "<TEMPLATES><Tree><Members/></Tree><Group><Properties/></Group><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                        Workspace.getMdFactory().deleteMetadataObjects(sTree, strTemplate);
                    }
                }
                
                // Saves the edited server after both loops. updateCustomView is in the same try,
                // so the table is refreshed only if every deletion and the update succeed.
                m_logicalServer.updateMetadataAll();
                
                updateCustomView();
            } catch (MdException exc) {
                // Metadata errors are shown to the user, while remote errors are only logged.
                // Either way the cursor is still reset below.
                MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            } catch (RemoteException exc) {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }

            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    public void actionPerformed(ActionEvent event) {
        onStandard();
    }
    
    /**
     * Finds the table row for the server that was just changed and redraws only that row.
     */
    private void updateCustomView() {
        try {
            if (m_item != null) {
                final ServerContextNode parentNode = (ServerContextNode)m_item.getNode();
                ServerNode serverNode = null;
                
                // Searches the parent's server nodes for one whose deployed component has the same
                // FQID as the item's. If none matches, serverNode is left as the list's last
                // entry.
                final List nodesList = parentNode.getServerNodesList();
                for (int nodeIndex = 0; nodeIndex < nodesList.size(); nodeIndex++) {
                    serverNode = (ServerNode)nodesList.get(nodeIndex);
                    if (serverNode.getServer().getDeployedComponent().getFQID().equals(m_item.getServer().getDeployedComponent().getFQID())) {
                        break;
                    }
                }
                m_node = (LogicalServerNode)serverNode;
            }
            
            // This read comes after the lookup above, because m_node is still null here when the
            // action was built from an item.
            final LogicalServer logicalServer = (LogicalServer)m_node.getServer().getDeployedComponent();
            final ServerNode parentNode = (ServerNode)m_node.getParent();
            if (parentNode.getCustomView() != null) {
                final ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)parentNode.getCustomView();
                final ServersPanel pnlServers = pnlManagedCategories.getServersPanel();
                // Column 0 is selected first so that getCurrentColumn returns the column that the
                // ServerColumn cast and getServers apply to.
                pnlServers.getTable().setCurrentColumn(0);
                ElementInterface serverArray[] = ((ServerColumn)pnlServers.getTable().getCurrentColumn()).getServers();
                for (int serverIndex = 0; serverIndex < serverArray.length; serverIndex++) {
                    final LogicalServerItem item = (LogicalServerItem)serverArray[serverIndex];
                    // Compares by reference with m_node's deployed component, so the array index
                    // of the matching item is also the row index that gets refreshed.
                    if (item.getServer().getDeployedComponent() == logicalServer) {
                        pnlServers.getTable().refreshRow(serverIndex);
                        break;
                    }
                }
            }
        } catch (RemoteException exc) {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }
}
