package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.LibraryWizard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;

/**
*  This action is used to launch the Library Wizard.
*/

public class NewLibraryAction extends AbstractAction implements CustomActionInterface {
   private static final long serialVersionUID = 9200000001L;
   
   //  The absolute ID of the repository that the new library will be created in.  
   protected String          m_reposID;
   
   //  The library wizard.
   protected LibraryWizard    m_wizard;
   
   //  The activated node
   protected SASLibraryCategory   m_node;
   
   //  The object store associated with the wizard.
   protected MdObjectStore m_store;     
       
   protected static WAdminResource bundle = 
                   new WAdminResource(NewLibraryAction.class);

   /**
    *  Class constructor.
    *  @param    node                       The node representing the library category.
    *  @param    repository                 The ID of the repository to create the 
    *                                       library in.
    */
   public NewLibraryAction(SASLibraryCategory node, String repository) {
      m_node    = node;
      m_reposID = repository;
      
      MnemonicModel.setActionTextAndMnemonic(this,
         bundle.getString("NewLibraryAction.Name.txt"),
         bundle.getString("NewLibraryAction.ShortDescription.txt"),
         Util.getNewIcon(bundle.getImageIcon("Common.LibraryIcon.16.image")));
   }
      
   /**
    *  Dispose of the object store when the wizard's activity is complete.
    *  @param    event        The action event.
    */
   public void actionPerformed(ActionEvent event) {
      // Runs once the wizard's work is done. It disposes the store made by getView and clears it,
      // so a second call does nothing and the next getView starts with a fresh store.
      if (m_store != null) {
        try {
         m_store.dispose();
         m_store = null;
        } catch (RemoteException exc) {
          Workspace.handleRemoteException(exc);
        }
      }
   }
   
   /**
    * returns the wizard.
    */    
   public Component getView() {
     
      try {
         // Each call replaces m_store with a new store, and only the latest one is disposed by
         // actionPerformed.
         m_store = Workspace.getMdFactory().createObjectStore(null, "DataLibMgr - LibraryWizard");
         m_wizard = new LibraryWizard(MainConsole.getWorkspace(),
                                   m_reposID,
                                   bundle.getString("NewLibraryAction.Title.txt"),
                                   m_store);
            return m_wizard;
      } catch (RemoteException ex) {
        Workspace.handleRemoteException(ex);

      }
    // When the remote call fails, the error is reported through Workspace and callers receive null
    // instead of a view.
    return null;
     
   }
}
