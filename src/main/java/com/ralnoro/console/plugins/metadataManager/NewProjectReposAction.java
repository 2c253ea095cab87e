/*
 * Context-menu action that creates a project repository through a wizard and adds it under a
 * metadata server node in the console tree. getView must run before actionPerformed, because only
 * getView builds the wizard that actionPerformed reads. actionPerformed inserts the new repository
 * as an item and a child node, then notifies plugin listeners. For an SMC server it also reloads
 * the authentication server's repository data and fires a console change.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.NewProjectReposWizard;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NewProjectReposAction extends AbstractAction implements CustomActionInterface {

  private static final long serialVersionUID = 92000001L;

  // Resources
  //
  protected static WAdminResource bundle = new WAdminResource(NewProjectReposAction.class);

  // Members
  //
  protected ConsoleInterface m_console;
  protected MetadataServer m_server;
  protected NodeInterface m_node;
  protected NewProjectReposWizard m_wizard;
  protected MetadataRepositoryService repositoryService;

  /**
   * This constructor is for instantiating an action as part of a context menu.
   *
   * @param consol is the dialog's (console) parent.
   * @param server is the metadata server, which will be parent of the repository
   * @param node the metadata server node
   */

  public NewProjectReposAction (ConsoleInterface consol, MetadataServer server, NodeInterface node) {
     this.m_console = consol;
     this.m_server = server;
     this.m_node = node;
     // Read once here, so the action keeps null if MetadataServiceLoader was not connected when it
     // was built.
     repositoryService = MetadataServiceLoader.getRepositoryService();

     MnemonicModel.setActionTextAndMnemonic (
         this,
         bundle.getString("NewProjectReposAction.Name.txt"),
         bundle.getString("NewProjectReposAction.ShortDescription.txt"),
        Images.getNewIcon(Images.PROJECT_REPOSITORY_ICON));
  }

  public Component getView() {
    String host = m_server.getName();
    // For an SMC server the name carries the host in parentheses, so a name like Main (hostA:8561)
    // becomes hostA:8561 and then hostA. The name must contain both parentheses and a colon, or
    // substring throws.
    if (m_server.isSMCServer()) {
       int start = host.indexOf("(");
       int end = host.lastIndexOf(")");
       host = host.substring(start+1, end);
       host = host.substring(0, host.indexOf(":"));
    }

     // The console must be a JFrame, because it is passed as the wizard's owner.
     m_wizard = new NewProjectReposWizard((JFrame)m_console, m_server.getOMIConnection(), m_server.getServerConnection(), host, repositoryService);
     return m_wizard;
  }

  public void actionPerformed (ActionEvent actionEvent) {
    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // A null repository means the wizard produced none, and then only the cursor is reset.
    Repository repos = m_wizard.getRepository();
    if(repos != null) {

      // When the action was opened from the root node, the tree is left unchanged.
      if(m_node instanceof RootNode){
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }

      MDServerNode nd = (MDServerNode) m_node;
      nd.addRepositoryItem(nd, repos);
      RepositoryNode reposNode = nd.addRepositoryNode(nd, repos, nd.getServer());

      // Listeners get event code 1 with nd and a one-element list holding the new child's index
      // within nd and the node itself.
      int index = nd.getIndex(reposNode);
      List objs = new Vector();
      IntObjPair pair = new IntObjPair(index, reposNode);
      objs.add(pair);

      PluginInterface pi = nd.getPlugin();
      pi.firePluginChange(1, nd, objs);

      if (nd.getServer().isSMCServer()) {
      	MainConsole console = (MainConsole) m_console;

      	if (console.getSessionContext() != null) {
      	  // A failed reload is logged and shown in a dialog, but it does not stop the console
      	  // change below. Casting through Object lets this compile whatever type getAuthServer
      	  // declares, but the object must be an OMIServer at run time.
      	  try {
      		((OMIServer)(Object)console.getSessionContext().getUserContext().getAuthServer()).loadRepositoryData();
      	  } catch (Exception e) {
 		    String error = e.getLocalizedMessage();
			Workspace.getDefaultLogger().error(error);
			MessageUtil.displayMessage(error, JOptionPane.ERROR_MESSAGE);
		  }
      	}

      	console.fireConsoleChange(1);
      }
    }
    // Every path that ends normally, other than the root-node return, restores the default cursor
    // here.
    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
