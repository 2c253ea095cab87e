/*
 * Context-menu action that creates a repository through a wizard and adds it under a metadata
 * server node. getView builds the wizard and must run before actionPerformed, which reads the
 * repository, inserts it as an item and a child node, and notifies plugin listeners. For an SMC
 * server it also reloads the authentication server's repository data and fires a console change.
 * It then looks up the repository's folder and announces that folder to MdFactory listeners, first
 * as created and then as modified.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomActionInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.RepositoryUtil;
import com.ralnoro.workspace.mgmt.visuals.NewReposWizard;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NewReposAction extends AbstractAction implements CustomActionInterface  {

  private static final long serialVersionUID = 9200000001L;
  // Resources
  //
  protected static WAdminResource bundle = new WAdminResource(NewReposAction.class);

  // Members
  //
  protected ConsoleInterface m_console;
  protected MetadataServer m_server;
  protected NodeInterface m_node;
  protected NewReposWizard m_wizard;
  protected MetadataRepositoryService repositoryService;


  /**
   * This constructor is for instantiating an action as part of a context menu.
   *
   * @param consol is the dialog's (console) parent.
   * @param serv is the metadata server, which will be parent of the repository
   * @param nd the metadata server node
   */

  public NewReposAction (ConsoleInterface consol, MetadataServer serv, NodeInterface nd) {
     this.m_console = consol;
     this.m_server = serv;
     this.m_node = nd;
     // Read once at construction, so a later connect through MetadataServiceLoader does not reach
     // this action.
     this.repositoryService = MetadataServiceLoader.getRepositoryService();

     MnemonicModel.setActionTextAndMnemonic (
         this,
         bundle.getString("NewReposAction.Name.txt"),
         bundle.getString("NewReposAction.ShortDescription.txt"),
         Images.getNewIcon(Images.REPOSITORY_ICON));
  }

  public Component getView() {
    String host = m_server.getName();
    // An SMC server named Main (hostA:8561) yields the host hostA. The name must hold both
    // parentheses and a colon, or substring throws.
    if (m_server.isSMCServer()) {
       int start = host.indexOf("(");
       int end = host.lastIndexOf(")");
       host = host.substring(start+1, end);
       host = host.substring(0, host.indexOf(":"));
    }

     // The console must be a JFrame, because it is passed as the wizard's owner.
     m_wizard = new NewReposWizard((JFrame)m_console, m_server.getOMIConnection(), m_server.getServerConnection(), host, repositoryService);
     return m_wizard;
  }

  public void actionPerformed (ActionEvent actionEvent) {
    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Null when the wizard yields no repository, and then only the cursor is reset.
    Repository newRepos = m_wizard.getRepository();
    if(newRepos != null) {

      // From the root node the tree is left as it is, and the cursor is reset before returning.
      if(m_node instanceof RootNode){
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      MDServerNode nd = (MDServerNode)m_node;
      nd.addRepositoryItem(nd, newRepos);
      RepositoryNode reposNode = nd.addRepositoryNode(nd, newRepos, nd.getServer());

      // Listeners get event code 1 with nd and a one-element list holding the new child's index
      // and node.
      int index = nd.getIndex(reposNode);
      List objs = new Vector();
      IntObjPair pair = new IntObjPair(index, reposNode);
      objs.add(pair);

      PluginInterface pi = nd.getPlugin();
      pi.firePluginChange(1, nd, objs);

      // Sync up service layer with server repositories
      if (nd.getServer().isSMCServer()) {
        MainConsole console = (MainConsole)this.m_console;
        if (console.getSessionContext() != null) {
          // A failed reload is logged and shown to the user, but the console change and the folder
          // notification still follow. Casting through Object lets this compile whatever
          // getAuthServer declares, but the object must be an OMIServer at run time.
          try {
        	  ((OMIServer)(Object)console.getSessionContext().getUserContext().getAuthServer()).loadRepositoryData();
          }
          catch (Exception e) {
            String error = e.getLocalizedMessage();
    		Workspace.getDefaultLogger().error(error);
    		MessageUtil.displayMessage(error, JOptionPane.ERROR_MESSAGE);
          }
         }
        console.fireConsoleChange(1);

        // Notify listeners about the folder of the new repository
        try {
          MdFactory factory = Workspace.getMdFactory();
          // The store exists only for the folder lookup and is disposed in the finally block, even
          // when the lookup throws.
          MdStore store = factory.createObjectStore(null, "NewReposAction:getRepositoryFolder()");
          try {
          Tree tree = RepositoryUtil.getRepositoryFolder(store, newRepos.getName(), newRepos.getId());
          // With a null tree, no event is fired.
          if (tree != null) {
            // The map holds one entry, the folder's FQID mapped to the type name Tree, and the
            // same map is sent in both events.
            Map fqids = new HashMap();
            fqids.put(tree.getFQID(), "Tree");
            factory.fireMdObjectsCreated(new MdFactoryEvent(factory, fqids));
            factory.fireMdObjectsModified(new MdFactoryEvent(factory, fqids));
          }
          } finally {
            store.dispose();
          }
        } catch (RemoteException e) {
          // The repository and its tree node already exist at this point, so lookup failures are
          // only logged as warnings, with no dialog.
          Workspace.getDefaultLogger().warn("Attempt to update folder view with new repository folder failed. Reason: " + e.getLocalizedMessage());
        } catch (MdException e) {
          Workspace.getDefaultLogger().warn("Attempt to update folder view with new repository folder failed. Reason: " + e.getLocalizedMessage());
        }
      }
    }
    // Every path that ends normally, other than the root-node return, restores the default cursor
    // here.
    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }


}
