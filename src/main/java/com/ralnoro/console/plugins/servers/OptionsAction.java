/*
 * Shows a new options dialog, owned by the workspace window, each time the action fires, with a
 * tab of session options followed by a tab of logging options. The menu text and the dialog title
 * come from a localized resource bundle that every instance shares.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.servers.visuals.LoggingOptionsPanel;
import com.ralnoro.console.plugins.servers.visuals.SessionsOptionsPanel;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This code implements the Options action.
 */ 
public class OptionsAction extends AbstractAction 
{
   /** Resource bundle for localization. */
   protected static WAdminResource m_bundle = new WAdminResource(OptionsAction.class);

   /** Java serialization version ID */
   private static final long serialVersionUID = 9009243118110728968L;
   
   /** 
    * Creates a new OptionsAction object.
    */
   public OptionsAction()
   {
      // Invoke superclass constructor
      super();
      
      // The same localized name string fills both text arguments, and the last argument is null
      // where PoolingAction passes a blank 16-pixel icon.
      MnemonicModel.setActionTextAndMnemonic(this, m_bundle.getString("OptionsAction.Name.txt"), m_bundle.getString("OptionsAction.Name.txt"),
                                             null);
   }

   /**
    * This code executes this action.  
    *
    * @param evt Action event object
    */
   public void actionPerformed(ActionEvent evt) 
   {
      com.ralnoro.workspace.WAPropertyDialog dialog = new com.ralnoro.workspace.WAPropertyDialog(Workspace.getWorkspace());
      
      dialog.setTitle(m_bundle.getString("OptionsAction.DialogTitle.txt"));
      dialog.setApplyButtonVisible(false);
      
      SessionsOptionsPanel pnlSessions = new SessionsOptionsPanel();
      // Each tab takes its title from the panel's own getName value, and tabs appear in the order
      // of these addTab calls.
      dialog.addTab(pnlSessions.getName(), pnlSessions);
      
      LoggingOptionsPanel pnlLogging = new LoggingOptionsPanel();
      dialog.addTab(pnlLogging.getName(), pnlLogging);

      dialog.show();
   }
}
