/*
 * Builds the navigation-tree folder under a metadata server node that lists the server's project
 * repositories, both as child RepositoryNode tree nodes and as RepositoryItem rows for a table
 * view. Both vectors are filled together by _populateNode, which fetches all repositories from the
 * repository service, keeps only the projects, sorts them by name and adds one item and one node
 * per project. On an SMC server this happens in the constructor; otherwise it happens lazily on
 * the first getChildCount. The table view is cached until a console event of type 9 or 12 discards
 * it, and refresh updates it in place. Context-menu and toolbar actions are enabled from the
 * server's status and from whether the user is an administrator.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeNode;

public class ProjectReposNode extends AbstractNode
{
    protected static WAdminResource bundle = new WAdminResource(ProjectReposNode.class);
    protected Icon m_nodeIcon = null;
    protected Icon m_collapsedIcon;
    protected Icon m_expandedIcon;
    protected boolean m_isExpanded = false;

    protected MDServerNode m_serverNode;
    protected List<Repository> repositories;
    /**
     * Rows for the table view, kept in the same order as m_projectReposNodesList because both are
     * filled in one loop.
     */
    protected Vector m_projectReposItemsList;
    /**
     * Child tree nodes; index i in this list is index i in the tree, since addRepositoryNode
     * always appends and inserts at the matching position.
     */
    protected Vector m_projectReposNodesList;

    /**
     * @serial
     */
    protected GenericCustomTableView m_tableView;

    /**
     * This constant is used to save the table manipulation preferences.
     */
    protected static final String PREFERENCE_KEY = "MetadataManager.ProjectReposNodeCustomTable";
    protected ConsoleInterface m_console;
    protected MetadataRepositoryService repositoryService;
    protected MdObjectStore m_objectStore = null;

    public ProjectReposNode(PluginNavigationInterface plugin, MDServerNode serverNode, List<Repository> repositories)
    {
        super(plugin);
        m_plugin = plugin; // ensure m_plugin is set for getPlugin() method
        m_console = plugin.getConsole();
        m_serverNode = serverNode;
        this.repositories = repositories;
        // Taken once from the shared loader, so populating and building menus use the same stored
        // service object.
        repositoryService = MetadataServiceLoader.getRepositoryService();
        setCollapsedIcon(Images.getIcon(Images.FOLDER_ICON));
        setExpandedIcon(Images.getIcon(Images.FOLDER_ICON));
        // Registers for console events so consoleChange can drop the cached table view.
        m_console.addConsoleListener(this);
        // Only SMC servers create the lists and populate here; for other servers the lists stay
        // null until getChildLists creates them.
        if (m_serverNode.getServer().isSMCServer())
        {
            m_projectReposItemsList = new Vector(0);
            m_projectReposNodesList = new Vector(0);
            _populateNode();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#displaysSASMCProperties()
     */
    public Boolean displaysSASMCProperties()
    {
        return Boolean.FALSE;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getName()
     */
    public String getName()
    {
        return bundle.getString("ProjectReposNode.Name.txt");
    }

    protected RepositoryItem addRepositoryItem(ProjectReposNode node, Repository repos)
	{
		RepositoryItem reposItem = new RepositoryItem(node, repos);
        // Adds the item to the table rows only; the matching tree node is added separately by
        // addRepositoryNode.
        m_projectReposItemsList.add(reposItem);
		return reposItem;
	}

    /**
     * Adds a repository to the list of JFC TreeNode for the navigation tree.
     * The <code>ProjectReposNode</code> must call this method for the navigation tree to display.
     * 
     * @param node
     * @param repos
     * @param server
     */
    protected RepositoryNode addRepositoryNode(ProjectReposNode node, Repository repos, MetadataServer server)
    {
        RepositoryNode reposNode = new RepositoryNode(getPlugin(), repos, server);
        m_projectReposNodesList.add(reposNode);
        // Inserting at size - 1 places the new node last, matching its position in
        // m_projectReposNodesList, so getChildAt and getIndex agree with the tree.
        insert(reposNode, (m_projectReposNodesList.size() - 1));
        reposNode.setParent(this);
        return reposNode;
    }

    protected void _populateNode()
    {
        MetadataServer server = m_serverNode.getServer();

        // clear table
        m_projectReposItemsList.removeAllElements();
        // Both lists are emptied in place rather than replaced, so column models already built by
        // createColumnModels keep pointing at the current rows.
        m_projectReposNodesList.removeAllElements();

        // On an SMC server, take the connection from the metadata factory.
        if (server.isSMCServer())
        {
            try
            {
                // The server's OMI connection is replaced by the factory connection's CMR handle
                // before the connected check below. A remote failure goes to the workspace
                // handler, and population continues with whatever connection the server already
                // had.
                server.setOMIConnection(Workspace.getMdFactory().getConnection().getCMRHandle());
            }
            catch (RemoteException re)
            {
                Workspace.handleRemoteException(re);
            }
        }
        // only populate data if the server is connected!!!
        if (server.isConnected())
        {
            // The wait cursor is reset to default both at the end of the success path and in the
            // catch block.
            MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                //Query the project repositories from the metadata server...
                Vector projectList = new Vector(0);
                Repository[] projectArray = null;
                // This local list holds all repositories; only those reporting isProject are kept
                // for this folder.
                List<Repository> repositories = repositoryService.getRepositories();
                for (Iterator it = repositories.iterator();it.hasNext();){
                	Repository repos = (Repository) it.next();
                	if (repos.isProject())
                		projectList.add(repos);
                }
                
                /* sort the output by 'name' */
                Collections.sort(projectList, new RepositoryComparator());

                // Example: projects named Beta, alpha and Gamma come out as alpha, Beta, Gamma,
                // and each index i gets one item and one tree node at position i.
                int projectCount = projectList.size();

                if (projectCount > 0)
                {
                    projectArray = new Repository[projectCount];
                    for (int i = 0; i < projectCount; i++)
                    {
                        projectArray[i] = (Repository)projectList.get(i);
                        addRepositoryItem(this, projectArray[i]);
                        addRepositoryNode(this, projectArray[i], server);
                    }
                }
                
                MainConsole console = (MainConsole)m_plugin.getConsole();
                int serverStatus = server.serverStatus();

                    // Repository data is loaded and a console change of type 1 is fired only when
                    // all of these hold: the server is not in admin, read-only, offline or
                    // recovery status; the console has no default repository yet; and the server
                    // has any repository at all, project or not. Example: an online server with
                    // two non-project repositories and no default repository still takes this
                    // branch.
                    if (serverStatus != MetadataServer.STATUS_ADMIN && serverStatus != MetadataServer.STATUS_READONLY && serverStatus != MetadataServer.STATUS_OFFLINE && serverStatus != MetadataServer.STATUS_RECOVERY && console.getDefaultRepository() == null && repositories.size() > 0)
                    {
                    	// Without a session context the load is skipped, but the console change
                    	// below is still fired.
                    	if ((console.getSessionContext() != null)) {
	                    	try
	                        {
	                        	((OMIServer)(Object)console.getSessionContext().getUserContext().getAuthServer()).loadRepositoryData();
	                            
	                        }
	                        catch (Exception e)
	                        {
	                            // A load failure is logged and shown, but it does not stop the
	                            // console change event.
	                            String msg = e.getLocalizedMessage();
	                            Workspace.getDefaultLogger().error(msg);
	                            MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
	                        }
                    	}
                        console.fireConsoleChange(1);
                    }
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            catch (Exception e)
            {
                // Failures reset the cursor first; a failure with no message is only printed, with
                // no dialog shown.
                MainConsole.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                String msg = e.getLocalizedMessage();
                if (msg != null)
                {
                    Workspace.getDefaultLogger().error(msg);
                    MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.NodeInterface#getListViewData()
     */
    public TableModelInterface getListViewData()
    {
        return null;
    }

    /**
     * If the users tries to get list view data when list hasn't been populated yet
     * then populate list.
     */
    protected void getChildLists()
    {
        // Either list being null means the constructor skipped population, so both are created and
        // filled here on first use.
        if ((m_projectReposItemsList == null) || (m_projectReposNodesList == null))
        {
            m_projectReposItemsList = new Vector(1);
            m_projectReposNodesList = new Vector(1);
            _populateNode();
        }
    }

    /**
     * @return Returns the metadata server.
     */
    public MetadataServer getServer()
    {
        return m_serverNode.getServer();
    }
    
    /**
     * @return the Repository Items List.
     */
    public List getRepositoryItemsList()
    {
        // Returns the stored vector itself, which is cleared and refilled on each populate.
        return m_projectReposItemsList;
    }

    /**
     * @return the child repository nodes list.
     */
    public List getRepositoryNodesList()
    {
        return m_projectReposNodesList;
    }

    public void setCollapsedIcon(Icon icon)
    {
        m_collapsedIcon = icon;
    }

    public void setExpandedIcon(Icon icon)
    {
        m_expandedIcon = icon;
    }

    public void setIcon(Icon icon)
    {
        m_nodeIcon = icon;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
     */
    public Icon getIcon(int size)
    {
        if (m_nodeIcon != null)
            return m_nodeIcon;
        else
            return Images.getIcon(Images.FOLDER_ICON);
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getStatusLineText()
     */
    public String getStatusLineText()
    {
        return null;
    }

    //Interface TreeNode

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#children()
     */
    public Enumeration children()
    {
        // Enumerates the tree nodes only; the table items are not tree children.
        return m_projectReposNodesList.elements();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     */
    public boolean getAllowsChildren()
    {
        MetadataServer server = m_serverNode.getServer();

        // True only when the server is connected and at least one project node exists.
        return ((server.isConnected()) && ((m_projectReposNodesList != null) && (m_projectReposNodesList.size() != 0)));
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getChildCount()
     */
    public int getChildCount()
    {
        // Calling getChildLists first makes the tree's child-count query the trigger for lazy
        // population on non-SMC servers.
        getChildLists();
        MetadataServer server = m_serverNode.getServer();
        // When disconnected the count is 0, even though the list may still hold nodes from an
        // earlier populate.
        if(server.isConnected())
        	return m_projectReposNodesList.size();
        else
        	return 0;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getChildAt(int)
     */
    public TreeNode getChildAt(int index)
    {
        return (TreeNode)m_projectReposNodesList.get(index);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
     */
    public int getIndex(TreeNode node)
    {
        // Returns -1 for a node that is not in this folder, as Vector.indexOf does.
        return m_projectReposNodesList.indexOf(node);
    }

    //End Interface TreeNode

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.NodeInterface#getCustomView()
     */
    public CustomViewInterface getCustomView()
    {
        // The view is built once and cached; refresh updates it in place, and consoleChange clears
        // it so the next call rebuilds it.
        if (m_tableView != null)
            return m_tableView;

        // refresh the node first if no project repositories are listed yet
        if (m_projectReposItemsList.size() == 0)
        {
            refresh();
        }

        CustomTableColumnInterface[] columnModels = createColumnModels();
        // The row count passed is the item count at build time; PREFERENCE_KEY lets the table save
        // and restore its column settings under a fixed name.
        m_tableView = new GenericCustomTableView(this, columnModels, m_projectReposItemsList.size(), PREFERENCE_KEY);

        // set the autoresize mode so it acts more like a list view and columns don't get larger/smaller
        ((CustomTableInterface)m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        return m_tableView;
    }

    /**
     * creates the column models, just needed to keep size managable
     * 
     * @return array of table model headers
     */
    protected CustomTableColumnInterface[] createColumnModels()
    {
        // store our headers as objects (in this case, column models)
        CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[5];

        // All five columns share the same item vector, so each column reads row r from item r of
        // the current list.
        columnModels[0] = new ProjectReposNodeIconTableColumn(this, m_projectReposItemsList);
        columnModels[1] = new ProjectReposNodeNameTableColumn(this, m_projectReposItemsList);
        columnModels[2] = new ProjectReposNodeDescTableColumn(this, m_projectReposItemsList);
        columnModels[3] = new ProjectReposNodeAccessTableColumn(this, m_projectReposItemsList);
        columnModels[4] = new ProjectReposNodeStatusTableColumn(this, m_projectReposItemsList);
        return columnModels;
    }

    public List getPropertyTabs()
    {
        return null;
    }

    public List getContextMenuActions()
    {
        List contextMenuActionsList = new Vector(0);

        MetadataServer ms = this.getServer();
        int metadataServerStatus = ms.serverStatus();
        boolean isAdmin = false;
        // Administrator status is looked up only for statuses other than offline, recovery and
        // no-connection; those three leave isAdmin false.
        if (metadataServerStatus != MetadataServer.STATUS_OFFLINE && metadataServerStatus != MetadataServer.STATUS_RECOVERY && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION){
        	isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());
        }
       	
       	boolean enableReposActions = true;
        //get this from the server
       
        try {
        	List<Repository> repositories = repositoryService.getRepositories();
        	// The flag becomes false only when the server has no repositories; if the lookup
        	// throws, it stays true and the error is shown or printed.
        	enableReposActions =repositories.size() >= 1; 
        }
        catch(Exception e){
        	if(e.getMessage() != null)
                MessageUtil.displayMessage(e.getMessage());
            else e.printStackTrace();
        }
        
        	// The action is always added to the menu; only its enabled state varies below.
        	NewProjectReposAction newProjectReposAction = new NewProjectReposAction(getPlugin().getConsole(), ms, m_serverNode);
            contextMenuActionsList.add(newProjectReposAction);
       
        if (!ms.isConnected() )
        {
            // A disconnected server disables the action whatever its status.
            newProjectReposAction.setEnabled(false);
        }
       
        else {
        // Example: connected, admin status and a non-administrator user give a disabled action;
        // online with zero repositories is also disabled because enableReposActions is false.
        switch(metadataServerStatus){
    	case MetadataServer.STATUS_ONLINE:
    		newProjectReposAction.setEnabled(enableReposActions);
    		break;
    	// A status value of 1 gets the same rule as online.
    	case 1:
    		newProjectReposAction.setEnabled(enableReposActions);
    		break;
    	case MetadataServer.STATUS_ADMIN:
    		if (isAdmin == true)
    	    	newProjectReposAction.setEnabled(enableReposActions);
    		else
				newProjectReposAction.setEnabled(false);
    		break;
    	case MetadataServer.STATUS_OFFLINE:
    		newProjectReposAction.setEnabled(false);
    		break;
    	case MetadataServer.STATUS_READONLY:
    		newProjectReposAction.setEnabled(false);
    		break;
		// Unlike read-only, this status follows the repository-count rule instead of disabling the
		// action.
		case MetadataServer.STATUS_ADMINRO:
			newProjectReposAction.setEnabled(enableReposActions);
    		break;
    	case MetadataServer.STATUS_RECOVERY:
    		newProjectReposAction.setEnabled(false);
    		break;
        case MetadataServer.STATUS_NOCONNECTION:
            newProjectReposAction.setEnabled(false);
            break;
        // Any status not listed falls back to the repository-count rule.
        default:
        	newProjectReposAction.setEnabled(enableReposActions);
    	}
        }
      

        return contextMenuActionsList;
    }

    public List getToolBarActions()
    {
        Vector toolBarActionsList = new Vector();

        MetadataServer ms = this.getServer();
        int metadataServerStatus = ms.serverStatus();
        
        boolean isAdmin = false;
        if (metadataServerStatus != MetadataServer.STATUS_OFFLINE && metadataServerStatus != MetadataServer.STATUS_RECOVERY && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION)
        	isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());
        
        	// The toolbar gets the action only when connected and either online, or in admin
        	// status for an administrator; otherwise the list is empty. Unlike the context menu,
        	// the repository count is not checked here.
        	if (ms.isConnected() && (metadataServerStatus == MetadataServer.STATUS_ONLINE || (metadataServerStatus == MetadataServer.STATUS_ADMIN && isAdmin == true))) {
        		NewProjectReposAction newProjectReposAction = new NewProjectReposAction(getPlugin().getConsole(), ms, m_serverNode);
                toolBarActionsList.add(newProjectReposAction);
        	}
        
        return toolBarActionsList;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.ConsoleListener#consoleChange(com.ralnoro.console.ConsoleChangeEvent)
     */
    public void consoleChange(ConsoleChangeEvent event)
    {
        // Event types 9 and 12 save the table's column settings and drop the cached view, so
        // getCustomView builds a fresh one; other events are ignored.
        switch (event.getEventType())
        {
            case 9:
            case 12:
                // rebuild the list view
                if (m_tableView != null)
                {
                    ((CustomTableInterface)m_tableView.getComponent()).saveSettings();
                    m_tableView = null;
                }
                break;
            default:
            	// do nothing
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.NodeInterface#getMetadataObject()
     */
    public Root getMetadataObject()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.NodeInterface#drop(java.util.Vector)
     */
    public void drop(Vector items)
    {

    }

    public void refresh()
    {
        // refresh the repository node
    	cleanupProjectReposConsoleListeners();
    	
        // Repopulates only when the lists already exist; before first use, getChildLists does the
        // initial fill.
        if ((m_projectReposItemsList != null) && (m_projectReposNodesList != null))
        {
            _populateNode();
        }

        if (m_tableView != null)
        {
            // An existing table is refreshed in place with new column models and the new row count
            // instead of being rebuilt.
            CustomTableInterface customTable = (CustomTableInterface)m_tableView.getComponent();
            CustomTableColumnInterface[] columnModels = createColumnModels();
            customTable.refresh(columnModels, m_projectReposItemsList.size());
        }
    }
    
    public void cleanupProjectReposConsoleListeners()
    {
    	// Removes each current child node as a console listener.
    	for (int i = 0; i < m_projectReposNodesList.size(); i++) {
			m_console.removeConsoleListener((NodeInterface)m_projectReposNodesList.get(i));	
		}
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.TreeExpansionListener#collapsed(javax.swing.event.TreeExpansionEvent)
     */
    public void collapsed(TreeExpansionEvent arg0)
    {
        super.collapsed(arg0);
        // The icon set here is what getIcon returns, with the folder icon as fallback when none is
        // set; the constructor gives both states the folder icon.
        setIcon(m_collapsedIcon);
        m_isExpanded = false;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.TreeExpansionListener#expanded(javax.swing.event.TreeExpansionEvent)
     */
    public void expanded(TreeExpansionEvent arg0)
    {
        super.expanded(arg0);
        setIcon(m_expandedIcon);
        m_isExpanded = true;
    }
    
    public boolean isExpanded()
    {
    	return m_isExpanded;
    }
    
    public class RepositoryComparator implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
        	Repository repository1 = (Repository)obj1;
        	Repository repository2 = (Repository)obj2;
            // Orders repositories by name ignoring case, so alpha sorts before Beta; _populateNode
            // uses this to sort the project list.
            return repository1.getName().compareToIgnoreCase(repository2.getName());
        }
    }


}
