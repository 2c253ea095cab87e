/*
 * Turns a logical server's metadata into a load-balancing setup in two steps. getView resolves the
 * logical server and its prototype from the tree node or the table item, checks prototype
 * compatibility, asks the user to confirm, and refuses servers whose using components have a COM
 * source connection. It then finds a transform prototype whose TransformRole default is "Load
 * Balancing", adds a new transformation to the server's init processes and returns a properties
 * dialog. actionPerformed then runs onLoadBalancing, which reads m_dialog, m_logicalServer and
 * m_transformPrototype as getView left them, so getView has to have built a dialog before the
 * action fires.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.servers.models.columns.ServerColumn;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.plugins.servers.visuals.ServersPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.metadata.remote.AbstractProperty;
import com.ralnoro.metadata.remote.AssociationProperty;
import com.ralnoro.metadata.remote.AttributeProperty;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.PrototypePropertiesDialog;
import com.ralnoro.workspace.mgmt.visuals.PrototypeUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.VersionUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class LoadBalancingAction extends AbstractAction implements CustomActionInterface
{
    /**
     * Editable copy of the logical server, made in getView; onLoadBalancing edits and saves this
     * copy.
     */
    protected LogicalServer                    m_logicalServer;
    /**
     * Set by the node constructor; when the action starts from a table item, updateCustomView
     * fills it with the matching tree node.
     */
    protected LogicalServerNode                m_node;
    /**
     * Set only by the item constructor; when non-null, getView and updateCustomView take the
     * server from here.
     */
    protected LogicalServerItem                m_item;
    /**
     * Passed whole to the properties dialog, and from index 9 onward as the last argument when the
     * transformation is created, so it must be at least 9 characters long.
     */
    protected String                          m_strContext;
    /**
     * Set only when getView finds a matching prototype and never reset, so a later getView on the
     * same action keeps an earlier match.
     */
    protected Prototype                        m_transformPrototype;
    /**
     * Also never reset: after a caught error getView returns whatever this holds, which is null
     * unless an earlier call built a dialog.
     */
    protected PrototypePropertiesDialog        m_dialog;
    private static final long                 serialVersionUID = 3737867281674833039L;
    protected static WAdminResource     m_bundle = new WAdminResource(LoadBalancingAction.class);


    /**
    * Constructs a new LoadBalancingAction instance for a context menu.
    *
    * @param node   The selected LogicalServerNode.
    * @param strContext  The context of the action.
    */
    public LoadBalancingAction(LogicalServerNode node, String strContext)
    {
        // Context-menu form: only m_node is set, so m_item stays null.
        m_node = node;
        m_strContext = strContext;
        // Uses the localized name with a blank 16-pixel icon.
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("LoadBalancingAction.Name.txt"), null, IconUtil.getBlankIcon(16));
    }


    /**
    * Constructs a new LoadBalancingAction instance for a detail view in a table format.
    *
    * @param item   The selected LogicalServerItem.
    * @param strContext  The context of the action.
    */
    public LoadBalancingAction(LogicalServerItem item, String strContext)
    {
        // Table form: only m_item is set, so getView reads the server from the item.
        m_item = item;
        m_strContext = strContext;
        MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("LoadBalancingAction.Name.txt"), null, IconUtil.getBlankIcon(16));
    }


    /**
    * Converts a logical server to a load balancing server:
    * Sets up solution transform
    * Removes other Load Balancing transforms
    * Removes pooling tree
    * Saves changes to metadata
    * Refreshes the view
    */
    public void onLoadBalancing()
    {
        try
        {
            // Relies on getView having set m_dialog, m_logicalServer and m_transformPrototype. Any
            // dialog result other than CANCEL applies the conversion.
            if (m_dialog.getReturnValue() != PrototypePropertiesDialog.CANCEL)
            {
                // This is the transformation getView created and already added to the copy's init
                // processes.
                Transformation   transform = (Transformation) m_dialog.getMetadataObject();
                // The transform takes the logical server's name.
                transform.setName(m_logicalServer.getName());                 // Sets name
                transform.setUsingPrototype(m_transformPrototype);            // Sets the transform prototype

                // The list holds the new transform too; the reference check below skips it so it
                // is not deleted.
                List               initProcessesList = m_logicalServer.getInitProcesses();
                int                ipIndex;
                for (ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++)
                {
                  Transformation transformation = (Transformation) initProcessesList.get(ipIndex);
                  // Any other transformation with role "Load Balancing" is deleted, so only the
                  // new one remains.
                  if (transformation != transform && transformation.getTransformRole().equals("Load Balancing"))
                  {
                      String strTemplate = "<TEMPLATES><Transformation><Properties/></Transformation><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                      (Workspace.getMdFactory()).deleteMetadataObjects(transformation, strTemplate);
                  }
                }

                // Pooling trees are deleted as well, so the server ends up as load balancing
                // rather than pooling.
                List               softwareTreesList = m_logicalServer.getSoftwareTrees();
                int                stIndex;
                for (stIndex = 0; stIndex < softwareTreesList.size(); stIndex++)
                {
                    Tree               sTree = (Tree) softwareTreesList.get(stIndex);
                    if (sTree.getTreeType().equals("Pooling"))
                    {
                        String strTemplate =   "<TEMPLATES><Tree><Members/></Tree><Group><Properties/></Group><Property><Customizers/><Extensions/><OwningType/><StoredConfiguration/></Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                        (Workspace.getMdFactory()).deleteMetadataObjects(sTree, strTemplate);
                    }
                }

                // Saves the edited copy, including the new init process.
                m_logicalServer.updateMetadataAll();

                // Redraws the server's row in the parent view only after the save succeeded.
                updateCustomView();
            }
        }
        catch (MdException exc)
        {
            // Metadata errors are shown to the user; remote errors below are only logged, and in
            // both cases the view is not refreshed.
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }


    /**
    * Invoked when an action occurs.
    *
    * @param e   The ActionEvent.
    */
    public void actionPerformed(ActionEvent e)
    {
        onLoadBalancing();
    }


    /**
    * Gets a view for this action.
    *
    * @return A new instance of PrototypePropertiesDialog.
    * <p />
    */
    public Component getView()
    {
        try
        {
            LogicalServer   logicalServer = null;
            Prototype       prototype = null;

            // Each constructor sets just one of m_node and m_item, so one of these branches
            // supplies the server and prototype.
            if (m_node != null)
            {
                logicalServer = (LogicalServer) m_node.getServer().getDeployedComponent();
                prototype     = m_node.getServer().getDeployedComponentPrototype(Workspace.getWorkspace());
            }
            if (m_item != null)
            {
                logicalServer = (LogicalServer) m_item.getServer().getDeployedComponent();
                prototype     = m_item.getServer().getDeployedComponentPrototype(Workspace.getWorkspace());
            }

            try
            {
                // An incompatible prototype shows a version message and stops with no dialog.
                if (!PrototypeUtil.isPrototypeCompatible(logicalServer, Workspace.getWorkspace()))
                {
                    VersionUtil.displayActionMessage(Workspace.getWorkspace(), m_bundle.getString("Common.ProductName.txt"));
                    return null;
                }
            }
            catch (MdException exc)
            {
                // An error in the compatibility check is reported, and the code still goes on to
                // the confirmation.
                MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            }
            catch (RemoteException exc)
            {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }

            // verify if the user wants to continue converting logical server to a load balancing server
            int returnValue = JOptionPane.showConfirmDialog(Workspace.getWorkspace(), m_bundle.getString("LoadBalancingAction.Convert.txt"), m_bundle.getString("Common.Information.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            // Only YES continues; NO or closing the window returns null before the wait cursor is
            // set.
            if ((returnValue == JOptionPane.NO_OPTION) || (returnValue == JOptionPane.CLOSED_OPTION ))
            {
               return null;
            }

            // From here every return path puts the default cursor back.
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Changes are made on an editable copy, which onLoadBalancing saves.
            m_logicalServer   = (LogicalServer) Server.createNewEditableObject(logicalServer);

            // Verify that there is no COM Protocol ...
            boolean   bContainsCOM = false;
            // Scans each using component's source connections; the first COM protocol found ends
            // both loops.
            List      serversList = m_logicalServer.getUsingComponents();

            for (int serverIndex = 0; serverIndex < serversList.size(); serverIndex++)
            {
                ServerComponent   serverComponent = (ServerComponent) serversList.get(serverIndex);

                List   connectionsList = serverComponent.getSourceConnections();
                for (int connIndex = 0; connIndex < connectionsList.size(); connIndex++)
                {
                    Connection   connection = (Connection) connectionsList.get(connIndex);
                    String       strConnAppProtocol = connection.getApplicationProtocol();
                    if (strConnAppProtocol.equals("COM"))
                    {
                        bContainsCOM = true;
                        break;
                    }
                }
                if (bContainsCOM)
                {
                    break;
                }
            }

            // A server with a COM connection cannot be converted; the error is shown and no dialog
            // is built.
            if (bContainsCOM)
            {
                MessageUtil.displayMessage(m_bundle.getString("LoadBalancingAction.CannotConvertCOMExists.txt"),m_bundle.getString("Common.Error.txt"), JOptionPane.ERROR_MESSAGE);
                Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return null;
            }

            // Candidate transform prototypes come from the "InitProcesses" associations of the
            // server's prototype.
            List         propertiesList = prototype.getAssociations(true);
            for (int i = 0; i < propertiesList.size(); i++)
            {
                AssociationProperty   assocProperty = (AssociationProperty) propertiesList.get(i);

                if (assocProperty.getAssociationName().equals("InitProcesses"))
                {
                    List      transformPrototypeList = assocProperty.getAssociatedPrototypes();
                    // The server's own prototype is dropped from the candidate list before the
                    // search.
                    transformPrototypeList.remove(prototype);
                    assocProperty.getChangeList().remove(assocProperty);
                    for (int transformIndex = 0; transformIndex < transformPrototypeList.size(); transformIndex++)
                    {
                        // for each transformPrototype ...
                        Prototype             tp = (Prototype) transformPrototypeList.get(transformIndex);
                        List                  tPrototypePropertiesList = tp.getPrototypeProperties();
                        boolean               bPropFound = false;

                        // The first candidate with a TransformRole attribute whose default is
                        // "Load Balancing" is chosen.
                        for (int tpPropIndex = 0; tpPropIndex < tPrototypePropertiesList.size(); tpPropIndex++)
                        {
                            AbstractProperty   tpProperty = (AbstractProperty) tPrototypePropertiesList.get(tpPropIndex);
                            // Verify that it is 'Load Balancing' ...
                            if ((tpProperty instanceof AttributeProperty) &&
                                (((AttributeProperty) tpProperty).getPropertyName().equals("TransformRole")) &&
                                (((AttributeProperty) tpProperty).getDefaultValue().equals("Load Balancing")))
                            {
                                m_transformPrototype = tp;
                                bPropFound = true;
                                break;
                            }
                        }
                        if (bPropFound)
                        {
                            // This break ends only the candidate loop; later associations are
                            // still examined.
                            break;
                        }
                    }
                }
            }

            // With no load-balancing prototype the action quietly returns null.
            if (m_transformPrototype == null)
            {
                Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return null;
            }

            // create a transform object that is tied to m_logicalServer and add it to its init processes
            Transformation    transform = (Transformation) (Workspace.getMdFactory()).createComplexMetadataObject((MdObjectStore) m_logicalServer.getObjectStore(), null, "", m_transformPrototype.getMetadataType(), m_strContext.substring(9));
            (m_logicalServer.getInitProcesses()).add(transform);
            // The dialog edits the transformation just added, so its return value and metadata
            // object are what onLoadBalancing reads.
            m_dialog = new PrototypePropertiesDialog(Workspace.getWorkspace(), (MdObjectStore) m_logicalServer.getObjectStore(), m_strContext, m_transformPrototype, m_bundle.getString("LoadBalancingAction.LoadBalancingOptions.txt"), transform);
        }
        catch (MdException exc)
        {
            MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        // Runs on success and after a caught error, so the wait cursor never stays on.
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return m_dialog;
    }


    /**
     * Refreshes the converted server's row in the table shown by the parent node's custom view.
     */
    private void updateCustomView()
    {
        try
        {
            if (m_item != null)
            {
                // From a table item, the tree node is found by matching FQIDs among the item's
                // parent context node's server nodes.
                ServerContextNode   parentNode  = (ServerContextNode) m_item.getNode();
                ServerNode          serverNode = null;
                List                nodesList = parentNode.getServerNodesList();
                int                 nodeIndex;

                // If no FQID matches, serverNode keeps the last node checked, or stays null for an
                // empty list.
                for (nodeIndex = 0; nodeIndex < nodesList.size(); nodeIndex++)
                {
                    serverNode = (ServerNode) nodesList.get(nodeIndex);
                    if (serverNode.getServer().getDeployedComponent().getFQID().equals((m_item.getServer().getDeployedComponent()).getFQID()))
                    {
                        break;
                    }
                }
                // From here on, both entry paths work from m_node.
                m_node = (LogicalServerNode) serverNode;
            }

            LogicalServer            logicalServer = (LogicalServer) m_node.getServer().getDeployedComponent();
            ServerNode               parentNode = (ServerNode) m_node.getParent();

            // Nothing is refreshed when the parent shows no custom view.
            if (parentNode.getCustomView() != null)
            {
                ManagedCategoriesPanel   pnlManagedCategories = (ManagedCategoriesPanel) parentNode.getCustomView();
                ServersPanel             pnlServers = pnlManagedCategories.getServersPanel();
                // Moves to first column
                pnlServers.getTable().setCurrentColumn(0);
                ElementInterface[]       serverArray = ((ServerColumn) pnlServers.getTable().getCurrentColumn()).getServers();
                ServerItem               item;

                for (int serverIndex = 0; serverIndex < serverArray.length; serverIndex++)
                {
                    item = (LogicalServerItem) serverArray[serverIndex];
                    // Compared by identity with the node's deployed component; only the first
                    // matching row is refreshed.
                    if (item.getServer().getDeployedComponent() == logicalServer)
                    {
                        pnlServers.getTable().refreshRow(serverIndex);
                        break;
                    }
                }
            }
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }
}
