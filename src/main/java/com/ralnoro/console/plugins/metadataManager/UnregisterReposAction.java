/*
 * Unregisters one or more repository nodes from the console tree. Either constructor fills m_nodes
 * and records the parent node and plugin. getConfirmPrompt picks the warning text, asking the
 * repository service whether project repositories hold checked-out objects. actionPerformed then
 * calls onUnregister, which unregisters each repository, removes its node and element from the
 * parent's lists, updates the folder tree and authorization server, and fires one plugin change
 * for all removed nodes. The parent must be an MDServerNode or a ProjectReposNode, because both
 * onUnregister and _getCorrespondingElement cast it to one of the two.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.ConfirmActionInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.ProjectRepository;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.RepositoryUtil;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class UnregisterReposAction extends AbstractAction implements ConfirmActionInterface
{
	
	private static final long serialVersionUID = 9200000001L;

	/**
	 * resources for customizing the look and feel of this plugin
	 */
	protected static WAdminResource bundle = new WAdminResource(UnregisterReposAction.class);  
    
    protected RepositoryNode m_node;
	protected ElementInterface [] m_UnregisterItems;
    protected NodeInterface  m_parentNode;   
    protected PluginNavigationInterface m_plugin;
    protected boolean foundCheckedOutObjects = false;
    protected boolean foundCustomLockedObjects = false;
    protected Vector m_nodes;
    protected static final int messageType = JOptionPane.WARNING_MESSAGE;
    protected String m_repositoryFolderFQID = null;
    
    protected ConsoleInterface console;
    
    protected MetadataRepositoryService repositoryService;
    
    /**
     * 
     * @param reposItems ElementInterface []
     */
    public UnregisterReposAction( ConsoleInterface console, ElementInterface [] reposItems)
    {
    	_initialize();
    	for(int i=0; i<reposItems.length; i++){
    		// Each element is mapped to its tree node, so m_nodes always holds nodes whichever
    		// constructor is used.
    		m_nodes.add(ActionUtil.getCorrespondingNode(reposItems[i]));
    	}	
    	
  	    // The parent comes from the first element only, so reposItems must be non-empty and all
  	    // items are treated as children of that one parent.
  	    m_parentNode = reposItems[0].getNode();
  		m_plugin          = m_parentNode.getPlugin();
  		
  		// m_node is set only by the single-node constructor; on this path it stays null.
  		m_node = null;
  		this.console = console;
  		repositoryService = MetadataServiceLoader.getRepositoryService();

    }

    /**
     * constructor
     * @param reposNode NodeInterface repository node to unregister
     */
    public UnregisterReposAction( ConsoleInterface console, NodeInterface reposNode )
    {
    	_initialize();
    	m_nodes.add(reposNode);
    	// reposNode must be a RepositoryNode, or this cast throws before the parent and plugin are
    	// recorded.
    	m_node = (RepositoryNode)reposNode; 		
  		m_parentNode  = (NodeInterface)reposNode.getParent();   		
  		m_plugin          = reposNode.getPlugin();
  		
  		this.console = console;
  		repositoryService = MetadataServiceLoader.getRepositoryService();
  	}
    
    /**
     * Intialize the action
     */
    protected void _initialize()
    {
		MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("UnregisterReposAction.Name.txt"), 
				bundle.getString("UnregisterReposAction.ShortDescription.txt"),
				bundle.getImageIcon("UnregisterReposAction.Icon.image"));
		// Both constructors call _initialize first because m_nodes is created here and filled
		// right after.
		m_nodes   = new Vector(1);
    }
	
    
    /**
     * unregister a repository
     */
    public void onUnregister()
    {
    	Vector reposItemsList = null;
    	Vector reposNodesList = null;
    	MetadataServer server = null;
  	  	Vector childList = new Vector(0);    	
  	    boolean pluginChangeFired = false;
  	    MainConsole mainconsole   = (MainConsole)console;
 	    // These two lists are the ones the loop later removes each unregistered node and its
 	    // element from.
 	    reposItemsList = m_parentNode instanceof MDServerNode ? (Vector)((MDServerNode)m_parentNode).getRepositoryItemsList() :(Vector)((ProjectReposNode)m_parentNode).getRepositoryItemsList();
 	    reposNodesList = m_parentNode instanceof MDServerNode ? (Vector)((MDServerNode)m_parentNode).getRepositoryNodesList() :(Vector)((ProjectReposNode)m_parentNode).getRepositoryNodesList();
	    
    	try
    	{
            MdFactory factory = Workspace.getMdFactory();

    	    	
  	 	    for(int i=0; i<m_nodes.size(); i++){

  	 	    	RepositoryNode node = (RepositoryNode)m_nodes.get(i);
  	 	    	server = node.getServer();
  	 	    	 	    	
				Repository repos = node.getRepository();
				// Reset for each node, so a folder ID found for an earlier custom repository is
				// never fired for a later one.
				m_repositoryFolderFQID = null;
				
				// if custom repository, retrieve repository folder's fully qualified ID (needed for event firing).
                if (repos.isCustom()) {

                    // The store exists only to find the repository folder and is disposed in the
                    // finally block even if the lookup throws.
                    MdStore store = factory.createObjectStore(null, "DeleteReposAction:getRepositoryFolder()");
                    try {
                    String cleanReposName = factory.getOMIUtil().cleanStringForXML(repos.getName());
                    Tree repositoryFolder = RepositoryUtil.getRepositoryFolder(store, cleanReposName, repos.getId());
                    
                    if (repositoryFolder != null) m_repositoryFolderFQID = repositoryFolder.getFQID();
                    } finally {
                        store.dispose();
                    }
                }

  	 			// The index is taken before the node is removed, so the change event reports the
  	 			// position the node held.
  	 			int childIndex =  m_parentNode.getIndex(node);
  	 			IntObjPair ioPair = new IntObjPair(childIndex, node);

				// If this call throws, the loop stops; this node stays in the lists, while nodes
				// already handled remain in childList for the catch block to report.
				repositoryService.unregisterRepository(repos);
  	 			
	 	    	reposNodesList.remove(node);
  	 			reposItemsList.remove(_getCorrespondingElement(node));
  	 			childList.add(ioPair);
  	 		
				// if custom repository deleted, fire MetadataFactory event to remove deleted folder node from
                // folder tree.
                if (repos.isCustom() && m_repositoryFolderFQID != null) {
                    try {
                        Map folderMap = new HashMap();
                        // The event carries a map from the folder's fully qualified ID to the type
                        // "Tree"; a remote failure here is only logged and does not stop the loop.
                        folderMap.put(m_repositoryFolderFQID, "Tree");
                        factory.fireMdObjectsDeleted(new MdFactoryEvent(factory, folderMap));
                    }

                    catch (RemoteException e1) {
                        Workspace.getDefaultLogger().warn("Attempt to update folder view with unregistered repository's folder failed. Reason: " + e1.getLocalizedMessage());
                    }
                }

  	 		   ((OMIServer)(Object)mainconsole.getUserContext().getAuthServer()).RepositoryDeleted(repos.getName());

  	 	    }
			
  	 	    // 0: nodes removed
  	 	    m_plugin.firePluginChange(0, m_parentNode, childList);
  	 	    // Marks that the event went out, so a later failure does not make the catch block fire
  	 	    // it a second time.
  	 	    pluginChangeFired = true;
    		// server holds the server of the last node processed in the loop.
    		if(server.isSMCServer())
    			mainconsole.fireConsoleChange(2);
    	}
        catch (Exception e)
        {
        	// After a partial failure, nodes already unregistered are still reported as removed.
        	// For example, if the second of three repositories fails, the event names only the
        	// first.
        	if (!pluginChangeFired && !childList.isEmpty())
        		m_plugin.firePluginChange(0, m_parentNode, childList);
        	String msg = e.getLocalizedMessage();
        	Workspace.getDefaultLogger().error( msg);
            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /*
     * @see com.ralnoro.console.plugins.ConfirmActionInterface#getConfirmPrompt()
     */
    public String getConfirmPrompt()
    {
    	String strPrompt = null;
    	// With several nodes, each project repository is checked in turn. Once any check returns
    	// true, the prompt switches to the project warning and stays so, because later false
    	// results do not reset strPrompt.
    	if(m_nodes.size() > 1){
    		strPrompt = bundle.getString("UnregisterReposAction.MultipleWarning.txt");
	 	    for(int i=0; i<m_nodes.size(); i++){
	 	    	RepositoryNode node = (RepositoryNode)m_nodes.get(i);
	 			Repository repos = node.getRepository();
	 			if (repos.isProject()) {
                    try {
                        foundCheckedOutObjects = repositoryService.containsCheckedOutObjects((ProjectRepository)(Object)repos);
                    }
                    catch(Exception e) {
                    	// If the check throws, the checked-out flag keeps its previous value. A
                    	// null message leads to a printed stack trace instead of a log entry.
                    	if (e.getLocalizedMessage() == null) {
                    		e.printStackTrace();
                    	} else {
                    		Workspace.getDefaultLogger().error(e.getLocalizedMessage());
                    	}
                    }

                    if (foundCheckedOutObjects) strPrompt = bundle.getString("UnregisterReposAction.MultipleWithProjectWarning.txt");
                }
	 	    }
    	}
    	else{
 	 		strPrompt = bundle.getString("UnregisterReposAction.Warning.txt");
 	 		// A single node is always at index 0, so m_nodes must not be empty here.
 	 		RepositoryNode node = (RepositoryNode)m_nodes.get(0);
 			Repository repos = node.getRepository();
 			if (repos.isProject()) {
                try {
                	foundCheckedOutObjects = repositoryService.containsCheckedOutObjects((ProjectRepository)(Object)repos);
                }
                catch(Exception e) {
                	if (e.getLocalizedMessage() == null) {
                		e.printStackTrace();
                	} else {
                		Workspace.getDefaultLogger().error(e.getLocalizedMessage());
                	}
                }

                if (foundCheckedOutObjects) strPrompt = bundle.getString("UnregisterReposAction.ProjectWarning.txt");
            }
    	}
       return strPrompt;
    }

    /**
     * Returns the message type of the confirm prompt.
     * 
     * @return int message type
     */
    public int getMessageType()
    {
        // This is always a warning, whatever prompt is chosen.
        return  messageType;
    }
    

    /*
     * Handles the action event.
     */
    public void actionPerformed(ActionEvent event)
    {
        // unregister the repository
    	onUnregister();
    }
    
    private ElementInterface _getCorrespondingElement(NodeInterface node) {
    	// The parent's element list is fetched again here with the same MDServerNode or
    	// ProjectReposNode cast used in onUnregister.
    	Vector reposItemsList = m_parentNode instanceof MDServerNode ? (Vector)((MDServerNode)m_parentNode).getRepositoryItemsList() : (Vector)((ProjectReposNode)m_parentNode).getRepositoryItemsList();
    	ElementInterface element = null;
    	for( int i=0; i<reposItemsList.size(); i++ ) {
            ElementInterface currentElement = (ElementInterface)reposItemsList.get(i);
            // Names are compared case-insensitively, and the first match wins. If nothing matches,
            // the method returns null.
            if (currentElement.getName().equalsIgnoreCase(node.getName())) {
              element = currentElement;
        	  break;
            }
        }
    	return element;
    }
}
