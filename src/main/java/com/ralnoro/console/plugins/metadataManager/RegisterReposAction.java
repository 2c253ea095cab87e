/*
 * Provides a console action that shows a wizard for choosing a repository and registers the chosen
 * repository under a server node. getView must run before actionPerformed, because only getView
 * creates the wizard that actionPerformed reads the repository from. On success, the server node
 * gains a repository item and a child repository node, and plugin listeners are told of the new
 * child. For an SMC server, the session's repository data is also reloaded, folder events are
 * fired for custom repositories, and the console is asked to refresh.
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
import com.ralnoro.workspace.mgmt.visuals.RegisterReposWizard;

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

/**
 * An action that prompt for a repository and registers it with a metadata server.
 * 
 */
public class RegisterReposAction extends AbstractAction implements CustomActionInterface {
	
    private static final long serialVersionUID = 92000001L;

	/** The class bundle. */
	protected static WAdminResource bundle = new WAdminResource(RegisterReposAction.class);

	/** The MainConsole object. */
	protected ConsoleInterface m_console;
	
	/** The metadata server. */
	protected MetadataServer m_server;
	
	/** The Node this action is associated with. */
	protected NodeInterface m_node;
	
	/** The wizard that selects the repository to register. */
	protected RegisterReposWizard m_wizard;
	
	/** The Metadata Repository Service used to load the repository */
	protected MetadataRepositoryService repositoryService;
	
	/**
	 * The constructor. Creates a Register action for a repository.
	 */
	public RegisterReposAction(ConsoleInterface console, MetadataServer server, NodeInterface node) {
		m_console = console;
		m_server = server;
		m_node = node;
		
		// The repository service is fetched once, when the action is built, and is handed to each
		// wizard that getView creates.
		repositoryService = MetadataServiceLoader.getRepositoryService();
		 
		MnemonicModel.setActionTextAndMnemonic(this,
				bundle.getString("RegisterReposAction.Name.txt"), 
				bundle.getString("RegisterReposAction.ShortDescription.txt"), 
				Images.getIcon(Images.REGISTER_REPOSITORY_ICON));
	}

	/** @see com.ralnoro.console.plugins.CustomActionInterface#getView() */
	public Component getView() {
		String serverName = m_server.getName();

		if (m_server.isSMCServer()) {
			// For an SMC server the name is cut to the text between the first '(' and the last
			// ')', then to the part before the first ':'. For example, "Main (host:8561)" becomes
			// "host". If either parenthesis or the colon is missing, substring throws.
			int firstParen = serverName.indexOf("(");
			int lastParen = serverName.lastIndexOf(")");
			serverName = serverName.substring(firstParen + 1, lastParen);
			serverName = serverName.substring(0, serverName.indexOf(":"));
		}

		// The console must be a JFrame for this cast to succeed. Each call replaces any earlier
		// wizard.
		m_wizard = new RegisterReposWizard( (JFrame)m_console, m_server.getOMIConnection(), m_server.getServerConnection(), serverName, repositoryService);
		return m_wizard;
	}
	
	/** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	public void actionPerformed(ActionEvent e) {

		//make wait cursor
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// m_wizard is set only in getView, so calling this first throws NullPointerException. A
		// null repository means nothing is registered, and only the cursor is reset.
		Repository repos = m_wizard.getRepository();
		
		if (repos != null)
		{
			// The early return skips the final cursor reset, so the default cursor is restored
			// here instead.
			if (m_node instanceof RootNode)
			{
				Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			
			// Any node other than RootNode is treated as an MDServerNode, and any other type fails
			// this cast.
			MDServerNode serverNode = (MDServerNode)m_node;
        
			// add the repository folder(node) to recreate the project repositories folder
			serverNode.addRepositoryItem(serverNode, repos);
			
        	RepositoryNode newNode = serverNode.addRepositoryNode(serverNode, repos, serverNode.getServer());
        	// The new child's index is paired with the node so that firePluginChange receives both
        	// the node and its position.
        	int childIndex = serverNode.getIndex(newNode);
        	List childList = new Vector();
        	IntObjPair ioPair = new IntObjPair(childIndex, newNode);
        	childList.add(ioPair);
        	
        	PluginInterface plugin = serverNode.getPlugin();
        	plugin.firePluginChange(1, serverNode, childList);

    		if (serverNode.getServer().isSMCServer()) {
    			MainConsole console = (MainConsole) m_console;
    			// reload the repositories
    			if (console.getSessionContext() != null) {
    				try {
    					// A failure while getting the auth server or reloading its data is logged
    					// and shown to the user, but the folder events and the console refresh
    					// below still run.
    					OMIServer srv = (OMIServer) (Object) console.getSessionContext().getUserContext().getAuthServer();
    					srv.loadRepositoryData();
    				} catch (Exception ex) {
    					String msg = ex.getLocalizedMessage();
    					Workspace.getDefaultLogger().error(msg);
    					MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
    				}
    			}
    	        // if register custom repos,fireMdObjectsCreated & fireMdObjectsModified
    	        if (repos.isCustom()) {
    	        	try {
    	        		MdFactory factory = Workspace.getMdFactory();
						MdStore store = factory.createObjectStore(null, "RegisterReposAction:getRepositoryFolder()");
						// The inner finally disposes the store whether or not the folder lookup
						// succeeds.
						try {
						Tree repositoryFolder = RepositoryUtil.getRepositoryFolder(store, repos.getName(), repos.getId());
						Map folderMap = new HashMap();
						// If no folder is found for the repository's name and id, no events are
						// fired.
						if(repositoryFolder != null){
							// The folder's FQID is mapped to "Tree", and the same map is sent
							// first in a created event and then in a modified event.
							folderMap.put(repositoryFolder.getFQID(), "Tree");
							factory.fireMdObjectsCreated(new MdFactoryEvent(factory, folderMap));
							factory.fireMdObjectsModified(new MdFactoryEvent(factory, folderMap));
						}
						} finally {
							store.dispose();
						}
					} catch (RemoteException e1) {
						// Failures here only log a warning, and the console change below still
						// fires.
						Workspace.getDefaultLogger().warn("Attempt to update folder view with new repository folder failed. Reason: " + e1.getLocalizedMessage() );
					} catch (MdException e1) {
						Workspace.getDefaultLogger().warn("Attempt to update folder view with new repository folder failed. Reason: " + e1.getLocalizedMessage() );
					}
    	        } 
    	        
    			// trigger change on treeview
    			console.fireConsoleChange(1);
			}
		}
		//restore origin cursor
		Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
