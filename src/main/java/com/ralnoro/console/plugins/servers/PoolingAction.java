/*
 * Converts a logical server to a pooling configuration in two calls. getView resolves the server
 * and its prototype, asks the user to confirm, makes an editable copy of the server, picks the
 * tree prototype whose TreeType default is Pooling, attaches a new tree to the copy and returns a
 * properties dialog that edits it. onPooling, reached through actionPerformed, saves unless the
 * dialog was cancelled: it names and types the tree, deletes older Pooling trees and Load
 * Balancing init processes, updates the metadata and refreshes the server's table row. The fields
 * m_logicalServer, m_treePrototype and m_dialog carry state between the calls, so getView must
 * come first.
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
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Prototype;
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

/**
 * This code implements the Pooling action.
 */ 
public class PoolingAction extends AbstractAction implements CustomActionInterface
{
   /** Server in metadata. */
   protected LogicalServer m_logicalServer;
   
   /** Logical server node the action applies to. */
   protected LogicalServerNode m_node;
   
   /** Logical server item the action applies to. */
   protected LogicalServerItem m_item;
   
   /** Context for the editting operation. */
   protected String m_strContext;
   
   /** Prototype used to create the Pooling Tree. */
   protected Prototype m_treePrototype;
   
   /** Dialog used to edit the Pooling Configuration. */
   protected PrototypePropertiesDialog m_dialog;
   
   /** Java serialization version ID */
   private static final long serialVersionUID = 1959961459291059536L;
   
   /** Resource bundle for localization. */
   protected static WAdminResource m_bundle = new WAdminResource(PoolingAction.class);

   /** 
    * Creates a new PoolingAction object.
    * 
    * @param node Logical server node the action applies to.
    * @param strContext Context for the editting operation.  
    */
   public PoolingAction(LogicalServerNode node, String strContext)
   {
      super();
      
      // Each constructor sets only one of m_node and m_item; getView and updateCustomView choose
      // their lookup path by which one is non-null.
      m_node = node;
      m_strContext = strContext;
      
      MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("PoolingAction.Name.txt"), null, IconUtil.getBlankIcon(16));
   }
   
   /** 
    * Creates a new PoolingAction object.
    * 
    * @param item Logical server item the action applies to.
    * @param strContext Context for the editting operation.  
    */
   public PoolingAction(LogicalServerItem item, String strContext)
   {
      super();
      
      // m_node stays null here until updateCustomView finds the matching server node and stores
      // it.
      m_item = item; 
      m_strContext = strContext;
      
      MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("PoolingAction.Name.txt"), null, IconUtil.getBlankIcon(16));
   }
   
   /**
    * Called to persist the pooling configuration.
    */
   public void onPooling()
   {      
      // The outer handler catches remote failures from reading the dialog and from setting the
      // tree's name and prototype; such a failure skips the deletions, the metadata update and the
      // view refresh.
      try
      {         
         // Check the return value of the dialog
         if (m_dialog.getReturnValue() != PrototypePropertiesDialog.CANCEL)
         {
            // A dialog return value of CANCEL skips all saving; any other value saves. The edited tree
            // is the one getView created and passed to the dialog.
            Tree tree = (Tree)m_dialog.getMetadataObject();

            // Ensure that the name of the tree matches the name of the server
            tree.setName(m_logicalServer.getName());

            // Set the prototype in the selected tree
            tree.setUsingPrototype(m_treePrototype);

            // Delete the previous tree and initialization parameters
            try
            {
               // Iterate over the list of trees 
               List softwareTreesList = m_logicalServer.getSoftwareTrees();
               // Every Pooling tree other than the new one, compared by reference, is deleted, so
               // the tree just edited replaces any earlier Pooling trees.
               for (int stIndex = 0; stIndex < softwareTreesList.size(); stIndex++)
               {
                  Tree sTree = (Tree)softwareTreesList.get(stIndex);
                  
                  // Are we dealing with a trees which as Pooling type that is not the one just added ?
                  if (sTree != tree && sTree.getTreeType().equals("Pooling"))
                  {
                     // Delete the tree
                     String strTemplate = "<TEMPLATES><Tree><Members/></Tree><Group><Properties/></Group>"+
                                          "<Property><Customizers/><Extensions/><OwningType/>"+
                                          "<StoredConfiguration/></Property><PropertyType>"+
                                          "<StoredConfiguration/></PropertyType></TEMPLATES>";

                     Workspace.getMdFactory().deleteMetadataObjects(sTree, strTemplate);
                  }
               }

               List initProcessesList = m_logicalServer.getInitProcesses();
               for (int ipIndex = 0; ipIndex < initProcessesList.size(); ipIndex++)
               {
                  Transformation transform = (Transformation)initProcessesList.get(ipIndex);
                  // Init processes whose transform role is Load Balancing are deleted as well;
                  // processes with any other role are kept.
                  if (transform.getTransformRole().equals("Load Balancing"))
                  {
                     // Delete the transformation
                     String strTemplate = "<TEMPLATES><Transformation><Properties/></Transformation><Property>"+
                                          "<Customizers/><Extensions/><OwningType/><StoredConfiguration/>"+
                                          "</Property><PropertyType><StoredConfiguration/></PropertyType></TEMPLATES>";
                     Workspace.getMdFactory().deleteMetadataObjects(transform, strTemplate);
                  }
               }

               // The changes are pushed in one update after the deletions and the new tree's
               // settings, and the table row is refreshed only after that.
               m_logicalServer.updateMetadataAll();
               
               updateCustomView();
            }
            catch (MdException exc)
            {
               // A metadata failure skips both the update and the refresh; it is shown to the
               // user, whereas remote failures are only logged.
               MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
            }
            catch (RemoteException exc)
            {
               Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
         }
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }
   }

   /**
    * This code executes this action.  
    *
    * @param evt Action event object
    */
   public void actionPerformed(ActionEvent evt) 
   {
      // Saving relies on getView having created m_dialog, m_logicalServer and m_treePrototype
      // first; actionPerformed opens no dialog itself.
      onPooling();
   }

   /**
    * Returns view component.
    * 
    * @return View component.
    */
   public java.awt.Component getView()
   {
      try
      {
         LogicalServer logicalServer = null;
         Prototype prototype = null;
         
         // The server and its prototype come from whichever of m_node or m_item is set. Once
         // updateCustomView has filled m_node for an action built from an item, both are set, and
         // the item's values win because they are read second.
         if (m_node != null)
         {
            logicalServer = (LogicalServer)m_node.getServer().getDeployedComponent();            
            prototype = m_node.getServer().getDeployedComponentPrototype(Workspace.getWorkspace());
         }
         
         if (m_item != null)
         {
            logicalServer = (LogicalServer)m_item.getServer().getDeployedComponent();            
            prototype = m_item.getServer().getDeployedComponentPrototype(Workspace.getWorkspace());
         }

         try
         {
            // An incompatible server shows a version message and ends with null. If the
            // compatibility check itself fails, the error is reported and the conversion
            // continues.
            if (!PrototypeUtil.isPrototypeCompatible(logicalServer, Workspace.getWorkspace())) 
            { 
               VersionUtil.displayActionMessage(Workspace.getWorkspace(), m_bundle.getString("Common.ProductName.txt"));
               
               return null;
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
         
         int returnValue = JOptionPane.showConfirmDialog(Workspace.getWorkspace(),
                                                         m_bundle.getString("PoolingAction.ConvertTo.txt"), 
                                                         m_bundle.getString("Common.Information.txt"), 
                                                         JOptionPane.YES_NO_OPTION, 
                                                         JOptionPane.INFORMATION_MESSAGE);
         
         // Closing the confirmation box counts as No, so only Yes goes on to the conversion.
         if ((returnValue == JOptionPane.NO_OPTION) || (returnValue == JOptionPane.CLOSED_OPTION))
         {
            return null;
         }
         
         // The wait cursor is set back to the default after the try block, so it is reset even
         // when an exception ends the work early.
         Workspace.getWorkspace().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
         
         // Create the editable
         m_logicalServer = (LogicalServer)Server.createNewEditableObject(logicalServer);
         
         // Locate the Pooling tree prototype
         List propertiesList = prototype.getAssociations(true);
         // Scans the server prototype's associations for SoftwareTrees, whose associated
         // prototypes are the candidate tree prototypes.
         for (int i = 0; i < propertiesList.size(); i++)
         {
            AssociationProperty assocProperty = (AssociationProperty)propertiesList.get(i);
            if (assocProperty.getAssociationName().equals("SoftwareTrees"))
            {
               List treePrototypeList = assocProperty.getAssociatedPrototypes();
               // The server's own prototype is removed from the candidate list before the search,
               // and the association is removed from its own change list.
               treePrototypeList.remove(prototype);
               assocProperty.getChangeList().remove(assocProperty);

               for (int treeIndex = 0; treeIndex < treePrototypeList.size(); treeIndex++)
               {
                  Prototype tp = (Prototype)treePrototypeList.get(treeIndex);

                  List tPrototypePropertiesList = tp.getPrototypeProperties();
                  boolean bPropFound = false;
                  for (int tpPropIndex = 0; tpPropIndex < tPrototypePropertiesList.size(); tpPropIndex++)
                  {
                     AbstractProperty tpProperty = (AbstractProperty)tPrototypePropertiesList.get(tpPropIndex);

                     // Is it a proper tree type ?
                     if (tpProperty instanceof AttributeProperty)
                     {
                        // A candidate matches when it has a TreeType attribute whose default value
                        // is Pooling. The first match ends both inner loops, but any further
                        // associations are still scanned.
                        if (((AttributeProperty)tpProperty).getPropertyName().equals("TreeType"))
                        {
                           if (((AttributeProperty)tpProperty).getDefaultValue().equals("Pooling"))
                           {
                              m_treePrototype = tp;
                              bPropFound = true;
                              break;
                           }
                        }
                     }

                  }

                  if (bPropFound == true)
                  {
                     break;
                  }
               }
            }
         }
         
         // Create the tree edited by the dialog
         Tree tree = (Tree)Workspace.getMdFactory().createComplexMetadataObject((MdObjectStore)m_logicalServer.getObjectStore(), null, "", m_treePrototype.getMetadataType(), m_strContext.substring(9));
         // The tree above is created in the editable server's object store with the context minus
         // its first nine characters, so m_strContext must have at least nine characters; for
         // example, a twelve-character context passes on its last three. The tree joins the copy's
         // software trees before the dialog edits it.
         m_logicalServer.getSoftwareTrees().add(tree);

         // The dialog receives the full context string, while the tree was created with the
         // shortened one.
         m_dialog = new PrototypePropertiesDialog(Workspace.getWorkspace(), 
                                                  (MdObjectStore)m_logicalServer.getObjectStore(),
                                                  m_strContext, 
                                                  m_treePrototype, 
                                                  m_bundle.getString("PoolingAction.PoolingOptions.txt"),
                                                  tree);
      }
      catch (MdException exc)
      {
         MessageUtil.displayMetadataExceptionMessage(exc, "Accessing");
      }
      catch (RemoteException exc)
      {
         Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
      }                  
      
      Workspace.getWorkspace().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
      
      // Returns null when the server was incompatible or the user declined; after an exception it
      // returns whatever m_dialog already held.
      return m_dialog;      
   }
      
   /**
    * Updates servers table.
    */
   private void updateCustomView()
   {
      try
      {
         // Update view information if necessary
         if (m_item != null)
         {
            // For an action built from an item, the item's node is a server context node, and its
            // list of server nodes is searched for the node whose deployed component has the same
            // FQID as the item's server.
            ServerContextNode parentNode = (ServerContextNode)m_item.getNode();
            ServerNode serverNode = null;
            
            // Locate the node for this server
            List nodesList = parentNode.getServerNodesList();
            for (int nodeIndex = 0; nodeIndex < nodesList.size(); nodeIndex++)
            {
               serverNode = (ServerNode)nodesList.get(nodeIndex);
               if (serverNode.getServer().getDeployedComponent().getFQID().equals(m_item.getServer().getDeployedComponent().getFQID()))
               {
                  break;
               }
            }
            // The found node is stored in m_node, so later refreshes take the node path directly;
            // the cast requires it to be a LogicalServerNode.
            m_node = (LogicalServerNode)serverNode;
         } 
         
         LogicalServer logicalServer = (LogicalServer)m_node.getServer().getDeployedComponent();            
         ServerNode parentNode = (ServerNode)m_node.getParent();
      
         // Only a parent node that has a custom view is refreshed; otherwise the method does
         // nothing further.
         if (parentNode.getCustomView() != null)
         {
            ManagedCategoriesPanel pnlManagedCategories = (ManagedCategoriesPanel)parentNode.getCustomView();
            ServersPanel pnlServers = pnlManagedCategories.getServersPanel();
            // Column 0 is made current so that the ServerColumn cast reads its servers array; the
            // code treats each array index as the table row index to refresh.
            pnlServers.getTable().setCurrentColumn(0);
            ElementInterface serverArray[] = ((ServerColumn)pnlServers.getTable().getCurrentColumn()).getServers();
            for (int serverIndex = 0; serverIndex < serverArray.length; serverIndex++)
            {
               LogicalServerItem item = (LogicalServerItem)serverArray[serverIndex];
               // Servers are compared by reference here, unlike the FQID comparison above, so only
               // the row holding this same deployed object is refreshed.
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
