/*
 * Adds a node action with a bundle label, mnemonic, short description and 16-pixel configuration
 * icon. When invoked, it asks BackupUtilities whether the console user may run backup actions,
 * using the workspace's metadata factory. Only a true answer reaches onEdit, which wraps a
 * BackupEditConfigurationPanel in a dialog. A thrown exception or a false answer shows an error
 * message and stops there.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.MnemonicModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class BackupEditConfigurationAction extends AbstractAction {
  private static final long serialVersionUID = 9200000001L;
  protected static WAdminResource bundle = new WAdminResource(BackupEditConfigurationAction.class);

  protected ConsoleInterface m_console;
  protected String m_type;
  protected PluginNavigationInterface m_plugin;
  protected Component m_parent;
  protected NodeInterface m_node;
  protected MdFactory m_Factory = null;


    /**
     * Keeps the node and console; the console is later handed to the panel and to the permission
     * check.
     */
    public BackupEditConfigurationAction(NodeInterface node,
        ConsoleInterface console, String type) {
       m_type = type;
       m_node = node;
       m_console = console;
       // node must not be null; its plugin is read once, here.
       m_plugin = m_node.getPlugin();
       _initialize();
     }

     /**
      * Called once from the constructor, so text, mnemonic, tooltip and icon are fixed for the
      * action's lifetime.
      */
     private void _initialize() {
       MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("BackupEditConfiguration.Name.txt"), bundle.getString("BackupEditConfiguration.ShortDescription.txt"), Resources.getImageIcon("Configuration",16));
     }

     /**
      * Modal, so setVisible returns only after the dialog is closed. The panel loads and saves the
      * backup configuration.
      */
     public void onEdit() {
       // A new panel is built for each edit, so it reloads the server's current configuration
       // every time.
       BackupEditConfigurationPanel backupconfig = new BackupEditConfigurationPanel(m_console);
       WAStandardDialog dialog = new WAStandardDialog(Workspace.getWorkspace(),bundle.getString("BackupEditConfiguration.Title.txt"),true,backupconfig);
        dialog.setVisible(true);
     }

     /**
      * Permission is checked on every invocation, before the dialog is built.
      */
     public void actionPerformed(ActionEvent event) {

       // Fetched again on each invocation, so the check always uses the workspace's current
       // factory.
       MdFactory m_Factory = Workspace.getMdFactory();
       boolean isAllowed = false;
       try {
         isAllowed = BackupUtilities.isAuthorizedForBackupActions(m_console, m_Factory);
       }
       catch (Exception e) {
       MessageUtil.displayMessage(bundle.getString("Common.UnableToDetermineAdminPermission.Error.txt"),bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),JOptionPane.ERROR_MESSAGE);
        return;
       }

       if (!isAllowed) {
         // Uses the same window title as the exception path, with a different message.
         MessageUtil.displayMessage(bundle.getString("Common.UserNotAuthorized.Error.txt"),bundle.getString("Common.NotAuthorizedWindowTitle.ShortDescripton.txt"),JOptionPane.ERROR_MESSAGE);
         return;
       }
       onEdit();
     }
}
