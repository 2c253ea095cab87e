package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.SchemaWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;

/**
 *  This action is used to launch the SchemaWizard.
 */
public class NewSchemaAction
               extends AbstractAction
               implements CustomActionInterface
{
   private static final long serialVersionUID = 9200000001L;
   
   //  The absolute ID of the repository that the new schema will be created in.
   protected String                   m_reposID;
   
   //  The schema wizard.
   protected SchemaWizard m_wizard;
   
   //  The activated node.
   protected DatabaseSchemaCategory           m_node;
   
   /**
    * Strings are read through NewLibraryAction's resource bundle, so the NewSchemaAction keys must
    * be defined there.
    */
   protected static WAdminResource bundle = new WAdminResource(NewLibraryAction.class);

   /**
    *  Class constructor
    *  @param    node        The activated node.
    *  @param    repository  The ID of the repository to create the schema in.
    */
   public NewSchemaAction(DatabaseSchemaCategory node, String repository) {
      m_node    = node;
      m_reposID = repository;

      MnemonicModel.setActionTextAndMnemonic(this,
         bundle.getString("NewSchemaAction.Name.txt"),
         bundle.getString("NewSchemaAction.ShortDescription.txt"),
         Util.getNewIcon(bundle.getImageIcon("Common.SchemaIcon.16.image")));
   }

   /**
    *  Empty body.
    *  @param    event        The action event.
    */
   public void actionPerformed(ActionEvent event) {
    
   }

   /**
    * returns the schema wizard.
    */
   public Component getView() {
    try {
      // The object store is created inline and not kept in a field, so actionPerformed has nothing
      // to dispose.
      m_wizard = new SchemaWizard(MainConsole.getWorkspace(),
         m_reposID,
         bundle.getString("NewSchemaAction.Title.txt"),Workspace.getMdFactory().createObjectStore());
      return m_wizard;
     }
     catch( RemoteException ex) {
      Workspace.handleRemoteException(ex);
     }
    // When the remote call fails, the error is reported through Workspace and callers receive null
    // instead of a view.
    return null;
   }

}
