package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.importmetadata.ExportAction;
import com.ralnoro.console.plugins.metadataManager.utilities.importmetadata.ImportAction;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataMgmtException;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataServerService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.svcs.metadata.mgmt.client.ServerState;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.RepositoryUtil;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

/**
 * Node representing a SAS Metadata server for display in the navigation tree.
 */
public class MDServerNode extends AbstractNode {

    /** bundle for this resource */
    protected static WAdminResource bundle = new WAdminResource(MDServerNode.class);

    /** icon for paused server */
    protected static Icon pausedIcon = Images.getIcon( Images.PAUSED_METADATASERVER_ICON );

    /** icon for normal server */
    protected static Icon normalIcon = Images.getIcon( Images.METADATASERVER_ICON );

    /* vector of repository items */
    protected Vector  m_repositoryItemsList;

    /* vector of repository nodes */
    protected Vector  m_repositoryNodesList;

    /* metadata server object */
    protected MetadataServer m_server;

    /** managed metadata view */
    protected GenericCustomTableView  m_tableView;

    /** table view column preference */
    protected static final String PREFERENCE_KEY = "MetadataManager.MDServerNodeCustomTable";

    // reference to the AdminConsole
    protected ConsoleInterface m_console;

    // metadata repository service
    protected MetadataRepositoryService repositoryService;

    // metadata server service
    protected MetadataServerService serverService;

    // icon displayed when server's status changed
    protected Icon m_activeServerIcon = normalIcon;

    // flag set while the console is disconnecting; disables the toolbar buttons
    protected static boolean consoleDisconnecting = false;

    // object store object used with the tree nodes
    protected MdObjectStore m_objectStore = null;

    /**
     * Construct a new MDServerNode.
     *
     * @param plugin            The current PluginInterface.
     * @param server            The represented server object.
     */
    public MDServerNode( PluginNavigationInterface plugin, MetadataServer server )
    {
        super( plugin );
        m_plugin = plugin;
        m_server = server;

        // obtain the console reference and add the console listener for change events
        m_console = plugin.getConsole();
        // The node listens for console events for its whole life. refresh removes listeners from
        // child nodes only, never from this one.
        m_console.addConsoleListener(this);

        m_repositoryItemsList = new Vector(0);
        m_repositoryNodesList = new Vector(0);

        // metadata services
        repositoryService = MetadataServiceLoader.getRepositoryService();
        serverService = MetadataServiceLoader.getServerService();

        // Population runs before the upgrade check, so the tree is filled even if the check below
        // returns early or throws.
        _populateNode();

        //Check if repository upgrade required for this metadata server.
        try {
            String strReposId = null;
            Repository foundation = repositoryService.getFoundationRepository();

            // if foundation repository not available then upgrade check skipped
            if (foundation == null)
                return;
            else
                strReposId = foundation.getId();

            // Get the state of this metadata server
            if (serverService == null)
                return;
            ServerState startState = serverService.getServerState();

            // if offline or in recovery mode then upgrade check skipped
            if (startState.getAccess().equals(ServerState.Access.OFFLINE) ||
                startState.getAccess().equals(ServerState.Access.RECOVERY))
                return;

            // upgrade check only for platform version 9200 or later and repository format version 6 or later
            if (Workspace.getMdFactory().getConnection().getPlatformVersion() >= 9200 &&
                RepositoryUtil.getRepositoryFormatVersion(Workspace.getMdFactory(), strReposId) >= 6 ) {

                // check if current user is Metadata Administrator
                boolean isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());

                if (isAdmin)
                {
                    // determine if update required for foundation repository
                    if (repositoryService.isRepositoryUpgradeRequired(foundation) )
                    {
                        // if the repository fixpack level is below 24 then ask about upgrading
                        String currentFixpack = RepositoryUtil.getCurrentRepositoryUpgradeLevel( Workspace.getMdFactory(), strReposId, "FIXPACK" );
                        // "23" prompts and "24" does not. A null or non-numeric level throws
                        // NumberFormatException, which the catch below reports.
                        if (Integer.valueOf(currentFixpack).intValue() < 24) {
                            int rc = MessageUtil.displayMessage(bundle.getString( "MDServerNode.UpgradeRequired.txt" ), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

                            // Only a return code of 0 starts the upgrade. Any other answer leaves
                            // the node as built.
                            if (rc == JOptionPane.OK_OPTION)
                            {
                                //launch upgrade wizard
                                UpgradeAction upgradeAction = new UpgradeAction(this);
                                // UpgradeAction gets this node before the constructor returns, but
                                // every field is already set by then.
                                upgradeAction.onUpgrade();
                            }
                        }
                    }
                }
            }
        } catch (Exception me) {

            // No failure of the upgrade check escapes the constructor. The node is always
            // constructed, and a null message only prints the trace.
            if (me.getMessage() != null)
                MessageUtil.displayMessage(me.getMessage());
            else
                me.printStackTrace();
        }

    }

    /**
     * Replacing the server does not repopulate; the lists keep the old server's repositories until
     * refresh.
     */
    public void setServer( MetadataServer server )
    {
        m_server = server;
    }

    public MetadataServer getServer()
    {
        return m_server;
    }

    /**
     * Get the name of this node.
     *
     * @return  The node's name.
     */
    public String getName()
    {
        return m_server.getName();
    }

    /**
     * For creating RepositoryItem.
     */
    protected RepositoryItem addRepositoryItem( MDServerNode mdServerNode, Repository reposObj )
    {
        RepositoryItem reposItem = new RepositoryItem( mdServerNode, reposObj );
        // Items and nodes are appended in the same order in _populateNode, so item i describes
        // node i. Keep the two lists in step when adding or removing.
        m_repositoryItemsList.add( reposItem );
        return reposItem;
    }

    /**
     * For creating ProjectReposItem.
     */
    protected ProjectReposItem addProjectFolderItem( MDServerNode mdServerNode )
    {
        ProjectReposItem projectFolder = new ProjectReposItem( mdServerNode );
        m_repositoryItemsList.add( projectFolder );
        return projectFolder;
    }

    /**
     * For creating RepositoryNode.
     */
    protected RepositoryNode addRepositoryNode( MDServerNode parentNode, Repository reposObj,
        MetadataServer selectedServer )
    {
        RepositoryNode reposNode = new RepositoryNode( getPlugin(), reposObj, selectedServer );
        m_repositoryNodesList.add( reposNode );
        // This is the index the node has just received in m_repositoryNodesList, so the tree
        // position matches the list index.
        insert( reposNode, m_repositoryNodesList.size() - 1 );
        reposNode.setParent( this );
        return reposNode;
    }

    /**
     * For creating ProjectReposNode.
     */
    protected ProjectReposNode addProjectFolderNode( MDServerNode parentNode, List<Repository> projectReposObjList )
    {
        ProjectReposNode projectFolderNode = new ProjectReposNode( getPlugin(), parentNode,
            projectReposObjList );
        m_repositoryNodesList.add( projectFolderNode );
        insert( projectFolderNode, m_repositoryNodesList.size() - 1 );
        projectFolderNode.setParent( this );
        return projectFolderNode;
    }

    /*
     * Sort the repositories by name, ignoring case
     */
    public class RepositoryComparator implements Comparator {

        public int compare( Object obj1, Object obj2 )
        {
            Repository repository1 = (Repository) obj1;
            Repository repository2 = (Repository) obj2;
            // Ordering ignores case, so "alpha" sorts before "Beta". Both names must be non-null.
            return  repository1.getName().compareToIgnoreCase(repository2.getName());
        }
    }

    /**
     * Populate the node with the repositories of this server.
     */
    protected void _populateNode()
    {
        // If a row is being re-populated, clear vectors
        m_repositoryItemsList.removeAllElements();
        m_repositoryNodesList.removeAllElements();

        //set IOM connection
        try
        {
            // The connection is set before isConnected is tested. A RemoteException is passed to
            // the workspace handler, and population carries on.
            m_server.setOMIConnection(Workspace.getMdFactory().getConnection().getCMRHandle());
        } catch (RemoteException re) {
            Workspace.handleRemoteException(re);
        }

        // obtain repository from this server
        if (m_server.isConnected()) {

            // set the cursor to a wait cursor while we're connecting
            MainConsole.getWorkspace().setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

            // icon is a paused icon if the server is in one of the paused states
            int serverStatus = m_server.serverStatus();
            // Statuses 2, 3 and 4 switch to the paused icon. Nothing here resets it; within this
            // class only console event 7 restores the normal icon.
            switch (serverStatus) {
                case MetadataServer.STATUS_ADMIN:
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_READONLY:
                    m_activeServerIcon = pausedIcon;
                    break;

                // server is in recovery mode
                case MetadataServer.STATUS_RECOVERY:
                    // Status 6 only shows the message, and population still continues.
                    MessageUtil.displayMessage( bundle.getString( "MDServerNode.ServerState.Recovery.Error.txt" ), JOptionPane.ERROR_MESSAGE );
                    break;
                default:
                    break;
            }

            // One try covers the whole listing. If it fails partway, the items and nodes added so
            // far are kept, and the cursor is restored on both paths.
            try {

                /** 
                 * display repositories in the following order
                 *
                 *    Foundation repository
                 *    Custom repositories, in alphabetical order
                 *    Project repositories, in alphabetical order
                 */
                Vector customList = new Vector(0);
                Vector nonprojList = new Vector(0);
                Vector projectList = new Vector(0);
                Repository foundationRepos = null;

                // clear the repository cache before reloading the repositories
                repositoryService.clearRepositoryCache();

                // gets all repositories this server has
                List<Repository> repositories = repositoryService.getRepositories();
                Iterator it = repositories.iterator();
                while( it.hasNext() )
                {
                    Repository repos = (Repository)it.next();
                    // Foundation is tested first, so a repository flagged foundation and custom
                    // counts as foundation. If several report foundation, the last one wins. A
                    // repository that matches none of the three flags is left out.
                    if ( repos.isFoundation() ) {
                        foundationRepos = repos;
                    } else if ( repos.isCustom() ) {

                        // save custom repositories until all repositories are received
                        customList.add( repos );
                    } else if ( repos.isProject() ) {

                        // save project repositories until all repositories are received
                        projectList.add( repos );
                    }
                }

                // sort the custom list of objects
                Collections.sort( customList, new RepositoryComparator() );

                // add the foundation repository first
                if ( foundationRepos != null ) {
                    // Without a foundation repository, the rows start directly with the custom
                    // ones.
                    nonprojList.add( foundationRepos );
                }

                // add the custom repositories
                nonprojList.addAll( customList );

                // add all the repositories into the node and vector lists
                int nonprojCount = nonprojList.size();
                Repository repos;
                Repository[] nonprojArray = new Repository[nonprojCount];

                // put the list of non-project repositories into an array of Repositories
                for ( int i=0; i < nonprojList.size(); i++ ) {
                    // For example, foundation F, custom "beta" and "Alpha", and project "Proj"
                    // produce rows F, Alpha, beta, then the project folder.
                    nonprojArray[i] = (Repository)nonprojList.get(i);
                }

                // add all the non-project repositories into the node and vector lists
                for ( int i=0; i < nonprojArray.length; i++ ) {
                    repos = nonprojArray[i];
                    addRepositoryItem( this, repos );
                    addRepositoryNode( this, repos, getServer() );
                }

                // sort the list of project repositories
                Collections.sort( projectList, new RepositoryComparator() );

                // add the node for project repositories if we have any
                int projectCount = projectList.size();
                // The project folder is always appended last, even for an empty project list. With
                // a foundation repository and 2 custom ones, the node has 4 children and 4 items,
                // and the folder sits at index 3.
                if ( projectCount > 0 ) {
                    addProjectFolderItem( this );
                    addProjectFolderNode( this, projectList );
                } else {

                    // always add the node for project repositories even if there aren't any
                    addProjectFolderItem( this );
                    addProjectFolderNode( this, projectList );
                }

                // obtain the main console
                MainConsole console = (MainConsole)m_plugin.getConsole();

                // we only want to do this if we don't already have a repository set
                serverStatus = m_server.serverStatus();
                // The default repository data is loaded only when all of these hold: the status is
                // not 2, 3, 4 or 6; the console has no default repository yet; and the server
                // listed at least one repository.
                if ( serverStatus != MetadataServer.STATUS_ADMIN &&
                    serverStatus != MetadataServer.STATUS_READONLY &&
                    serverStatus != MetadataServer.STATUS_OFFLINE &&
                    serverStatus != MetadataServer.STATUS_RECOVERY &&
                    console.getDefaultRepository() == null && repositories.size() > 0 ) {

                    // ask the authentication server to load the repository data
                    if (console.getSessionContext() != null) {
                        ((OMIServer)(Object)console.getSessionContext().getUserContext().getAuthServer()).loadRepositoryData();
                    }

                    // notify the console listeners of the change
                    console.fireConsoleChange(1);
                }

                // set the cursor back to the default cursor when done
                MainConsole.getWorkspace().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

            } catch (Exception e) {

                // set the cursor back to the default cursor when done
                MainConsole.getWorkspace().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

                // log and display the error message
                String msg = e.getLocalizedMessage(); 
                if ( msg != null ) {
                    Workspace.getDefaultLogger().error(msg);
                    MessageUtil.displayMessage( msg, JOptionPane.ERROR_MESSAGE );
                } else {
                    // With no message, nothing is logged or shown; only the stack trace is
                    // printed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return a new custom view for the server. If an existing
     * custom view was previously created, return this view.
     *
     * @return  A new or existing table view for the server.
     */
    public CustomViewInterface getCustomView()
    {
        // The view is built once and reused until console event 4 or 9 drops it. refresh updates
        // it in place.
        if ( m_tableView != null ) {
            return m_tableView;
        }

        // transfer the data to the table
        if ( m_repositoryItemsList.size() == 0 ) {
            // An empty list, as when the server is disconnected, is repopulated before the first
            // view is built.
            refresh();
        }

        // create the column models
        CustomTableColumnInterface[] columnModels = createColumnModels();

        // The row count is fixed at creation. Later changes reach the table through refresh.
        m_tableView = new GenericCustomTableView( this, columnModels, m_repositoryItemsList.size(), MDServerNode.PREFERENCE_KEY );

        // ensure we can scroll horizontally in the table
        ((CustomTableInterface)m_tableView.getComponent()).setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        return m_tableView;
    }

    /**
     * Creates the column models for the custom table and the list view
     * @return  The column models.
     */
    protected CustomTableColumnInterface[] createColumnModels()
    {
        // create column models for the custom view and the list view
        CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[5];
        // Every column shares the one items Vector. _populateNode clears it in place rather than
        // replacing it, so these references stay current.
        columnModels[0] = new MDServerNodeIconTableColumn( this, m_repositoryItemsList, repositoryService );
        columnModels[1] = new MDServerNodeNameTableColumn( this, m_repositoryItemsList, repositoryService);
        columnModels[2] = new MDServerNodeDescTableColumn( this, m_repositoryItemsList, repositoryService);
        columnModels[3] = new MDServerNodeAccessTableColumn( this, m_repositoryItemsList, repositoryService);
        columnModels[4] = new MDServerNodeStatusTableColumn( this, m_repositoryItemsList, repositoryService);

        return columnModels;
    }

    /**
     * Return the table data model for the list view; this node has none.
     *
     * @return  Always null.
     */
    public TableModelInterface getListViewData()
    {
        return null;
    }

    /**
     * Returns the list containing RepositoryItem objects
     */
    public List  getRepositoryItemsList()
    {
        // This returns the live Vector, not a copy; changes made by callers alter this node's
        // rows.
        return m_repositoryItemsList;
    }

    /**
     * Returns the list containing RepositoryNode objects
     */
    public List  getRepositoryNodesList()
    {
        // This returns the live Vector, not a copy; changes made by callers alter this node's
        // children.
        return m_repositoryNodesList;
    }

    /**
     * Obtain the icon to be shown on the node.
     *
     * @param type  The type of icon to return.
     *
     * @return      The Icon.
     */
    public Icon getIcon( int type )
    {
        // The type argument is ignored, so every icon type gets the same status icon.
        return m_activeServerIcon;
    }

    /**
     * Obtain the list of actions associated with this server.
     *
     * @return  The list of actions.
     */
    public List getContextMenuActions()
    {
        List contextMenuActionsList = new Vector();

        // the selected server
        MetadataServer ms = getServer();

        // get the metadata server status
        int metadataServerStatus = ms.serverStatus();

        // If a check below throws, isAdmin stays false and enableReposActions keeps whatever value
        // it had reached.
        boolean isAdmin = false;
        boolean enableReposActions = true;

        try {

            // skip the checks when the server status is 3, 6 or not connected (-1)
            if ( (metadataServerStatus != MetadataServer.STATUS_OFFLINE) &&
                (metadataServerStatus != MetadataServer.STATUS_RECOVERY) &&
                (metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) ) {

                isAdmin = IdentityUtil.isAdministrator( Workspace.getMdFactory() );

                List<Repository> repositories = repositoryService.getRepositories();

                // ensure we have repositories to process
                if ( repositories.size() < 1 ) {
                    enableReposActions = false;
                }
            } else {
                enableReposActions = false;
            }
        } catch (Exception me) {

            if (me.getMessage() != null)
                MessageUtil.displayMessage(me.getMessage());
            else
                me.printStackTrace();
        }

        // add a New Repository action
        NewReposAction newReposAction = new NewReposAction( getPlugin().getConsole(), ms, this );
        // For New and Register: -1, 3, 4 and 6 disable, 2 enables only for an administrator, and
        // any other status enables. enableReposActions is not consulted here.
        contextMenuActionsList.add(newReposAction);

        // if not connected then disable the action
        if ( !ms.isConnected() ) {
            newReposAction.setEnabled(false);
        } else {

            // based on the server status, enable or disable the action
            switch ( metadataServerStatus ) {

                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_READONLY:
                case MetadataServer.STATUS_RECOVERY:
                    newReposAction.setEnabled(false);
                    break;

                case MetadataServer.STATUS_ADMIN:

                    // unless the user is an administrator, this should be disabled
                    if ( isAdmin ) {
                        newReposAction.setEnabled(true);
                    } else {
                        newReposAction.setEnabled(false);
                    }
                    break;

                default:
                    newReposAction.setEnabled(true);
                    break;
            }
        }

        // add a Register Repository action next
        RegisterReposAction regReposAction = new RegisterReposAction( getPlugin().getConsole(), ms, this );
        contextMenuActionsList.add(regReposAction);

        // if not connected then disable the action
        if ( !ms.isConnected() ) {
            regReposAction.setEnabled(false);
        } else {

            // based on the server status, enable or disable the action
            switch ( metadataServerStatus ) {

                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_READONLY:
                case MetadataServer.STATUS_RECOVERY:
                    regReposAction.setEnabled(false);
                    break;

                case MetadataServer.STATUS_ADMIN:

                    // unless the user is an administrator, this should be disabled
                    if ( isAdmin ) {
                        regReposAction.setEnabled(true);
                    } else {
                        regReposAction.setEnabled(false);
                    }
                    break;

                default:
                    regReposAction.setEnabled(true);
                    break;
            }
        }

        // separator
        contextMenuActionsList.add(null);

        // add a "Stop" menu item.
        // Create and store the menu item.
        StopAction stopAction = new StopAction(this);
        contextMenuActionsList.add(stopAction);
        // Stop is enabled for every connected status except -1, including 2, 3, 4 and 6.
        if (  !ms.isConnected() || (metadataServerStatus == MetadataServer.STATUS_NOCONNECTION))
        {
            stopAction.setEnabled(false);
        }

        //create Pause sub menu item
        List contextSubmenuActionsList = new Vector();

        //Administrator
        PauseAction pauseAdminAction = new PauseAction(this, bundle.getString( "PauseAction.AdminOption.txt" ) );
        MnemonicModel.setActionTextAndMnemonic(pauseAdminAction, bundle.getString( "PauseAction.AdminOption.txt" ), null, null);
        // Each pause choice is disabled when the status already equals its own code: 2 here, 3 for
        // Offline and 4 for ReadOnly. All three are disabled for 6 and -1.
        pauseAdminAction.setEnabled( ( ms.isConnected() && (metadataServerStatus != MetadataServer.STATUS_ADMIN) &&
            (metadataServerStatus != MetadataServer.STATUS_RECOVERY) &&
            (metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) ) ? true : false );
        contextSubmenuActionsList.add(pauseAdminAction);

        //OffLine
        PauseAction pauseOfflineAction = new PauseAction(this, bundle.getString( "PauseAction.OfflineOption.txt" ));
        MnemonicModel.setActionTextAndMnemonic(pauseOfflineAction, bundle.getString( "PauseAction.OfflineOption.txt" ), null, null);
        pauseOfflineAction.setEnabled( ( ms.isConnected() && (metadataServerStatus != MetadataServer.STATUS_OFFLINE) &&
            (metadataServerStatus != MetadataServer.STATUS_RECOVERY) &&
            (metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) ) ? true : false);
        contextSubmenuActionsList.add(pauseOfflineAction);

        // ReadOnly
        PauseAction pauseReadOnlyAction = new PauseAction(this, bundle.getString( "PauseAction.ReadOnlyOption.txt" ) );
        MnemonicModel.setActionTextAndMnemonic(pauseReadOnlyAction, bundle.getString( "PauseAction.ReadOnlyOption.txt" ), null, null);
        pauseReadOnlyAction.setEnabled( ( ms.isConnected() && (metadataServerStatus != MetadataServer.STATUS_READONLY) &&
            (metadataServerStatus != MetadataServer.STATUS_RECOVERY) &&
            (metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) ) ? true : false );
        contextSubmenuActionsList.add(pauseReadOnlyAction);

        // Get Metadata Server menu action and create submenu
        SubmenuAction submenuAction = new SubmenuAction(MnemonicModel.getLabelWithoutMnemonic(bundle
        .getString( "PauseAction.txt" ) ), Images.getIcon( Images.PAUSE_ICON ), contextSubmenuActionsList);
        MnemonicModel.setActionTextAndMnemonic(submenuAction, bundle.getString( "PauseAction.txt" ), null, Images.getIcon( bundle.getString( "PauseAction.Icon.image" ) ) );
        contextMenuActionsList.add(submenuAction);

        boolean pauseActionOn = false;
        if ((ms.isConnected()) && (metadataServerStatus != MetadataServer.STATUS_NOCONNECTION)) {
            pauseActionOn = true;
        }
        
        // The submenu state does not depend on its children. At status 6 the submenu is enabled
        // while all three choices are disabled.
        submenuAction.setEnabled(pauseActionOn);

        // add a "Resume" menu item.
        // Create and store the menu item.
        ResumeAction resumeAction = new ResumeAction(this);
        contextMenuActionsList.add(resumeAction);
        
        boolean resumeActionOn = false;
        // Resume is enabled only for statuses 2, 3 and 4.
        if (( ms.isConnected() ) && (metadataServerStatus == MetadataServer.STATUS_ADMIN
                || metadataServerStatus == MetadataServer.STATUS_READONLY
                || metadataServerStatus == MetadataServer.STATUS_OFFLINE)) {
            resumeActionOn = true;
        }

        resumeAction.setEnabled(resumeActionOn);

        // add a "Reset" menu item.
        // Create and store the menu item.
        ResetAction resetAction = new ResetAction(this);
        contextMenuActionsList.add(resetAction);
        // While connected, statuses 2, -1 and any others not listed leave Reset enabled.
        if (  !ms.isConnected() ||
                            (metadataServerStatus == MetadataServer.STATUS_OFFLINE) ||
                            (metadataServerStatus == MetadataServer.STATUS_READONLY) ||
                            (metadataServerStatus == MetadataServer.STATUS_RECOVERY) )
        {
            resetAction.setEnabled(false);
        }

        // separator
        contextMenuActionsList.add(null);

        // add an Analyze and Repair menu item
        AnalyzeRepairAction analyzeRepairAction = new AnalyzeRepairAction( m_console );
        if ( !ms.isConnected() ) {
            analyzeRepairAction.setEnabled(false);
        } else {

            // based on the server status, enable or disable the action
            switch ( metadataServerStatus ) {

                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_READONLY:
                case MetadataServer.STATUS_RECOVERY:
                    analyzeRepairAction.setEnabled(false);
                    break;

                // An administrator at status 2 still needs enableReposActions to be true.
                case MetadataServer.STATUS_ADMIN:

                    // unless the user is an administrator, this should be disabled
                    if ( isAdmin ) {
                        analyzeRepairAction.setEnabled( enableReposActions );
                    } else {
                        analyzeRepairAction.setEnabled(false);
                    }
                    break;

                default:
                    analyzeRepairAction.setEnabled( enableReposActions );
                    break;
            }
        }

        contextMenuActionsList.add(analyzeRepairAction);
        // Null entries mark separators, so their position in the list decides where the menu
        // splits.
        contextMenuActionsList.add(null);

        /* Add Import and Export menu items */
        ImportAction importAction = new ImportAction();
        contextMenuActionsList.add(importAction);

        ExportAction exportAction = new ExportAction();
        contextMenuActionsList.add(exportAction);

        if ( !ms.isConnected() ) {
            importAction.setEnabled(false);
            exportAction.setEnabled(false);
        } else {

            // based on the server status, enable or disable the action
            switch ( metadataServerStatus ) {

                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_READONLY:
                case MetadataServer.STATUS_RECOVERY:
                    importAction.setEnabled(false);
                    exportAction.setEnabled(false);
                    break;

                case MetadataServer.STATUS_ADMIN:
                    // unless the user is an administrator, this should be disabled
                    if ( isAdmin ) {
                        importAction.setEnabled( enableReposActions );
                        exportAction.setEnabled( enableReposActions );
                    } else {
                        importAction.setEnabled(false);
                        exportAction.setEnabled(false);
                    }
                    break;

                default:
                    importAction.setEnabled( enableReposActions );
                    exportAction.setEnabled( enableReposActions );
                    break;
            }
        }

        // separator
        contextMenuActionsList.add(null);

        // add an upgrade repository menu item
        UpgradeAction upgradeAction = new UpgradeAction(this);
        contextMenuActionsList.add( upgradeAction );
        if ( !ms.isConnected() ) {
            upgradeAction.setEnabled(false);
        } else {

            // based on the server status, enable or disable the action
            switch ( metadataServerStatus ) {

                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_READONLY:
                case MetadataServer.STATUS_RECOVERY:
                    upgradeAction.setEnabled(false);
                    break;

                case MetadataServer.STATUS_ADMIN:
                    // unless the user is an administrator, this should be disabled
                    if ( isAdmin ) {
                        upgradeAction.setEnabled( enableReposActions );
                    } else {
                        upgradeAction.setEnabled(false);
                    }
                    break;

                default:
                    upgradeAction.setEnabled( enableReposActions );
                    break;
            }
        }

        // separator
        contextMenuActionsList.add(null);

        return contextMenuActionsList;
    }

    /**
     * Return the list of toolbar actions.
     *
     * @return  A vector of toolbar Action objects.
     */
    public List getToolBarActions()
    {
        Vector toolBarActionsList = new Vector();
        MetadataServer selectedServer = getServer();

        // if we are disconnecting from console, then disable all toolbar buttons
        if ( consoleDisconnecting ) {
            // An empty list while disconnecting removes every toolbar button.
            return toolBarActionsList;
        }

        boolean isAdmin = false;

        // Get the status of the selected server
        int metadataServerStatus = selectedServer.serverStatus();

        // check the administrator role unless the server status is 3, 6 or not connected (-1)
        if ( (metadataServerStatus != MetadataServer.STATUS_OFFLINE) &&
                (metadataServerStatus != MetadataServer.STATUS_RECOVERY) &&
                (metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) ) {
            // The administrator role is looked up only when the status is not 3, 6 or -1;
            // otherwise it stays false.
            isAdmin = IdentityUtil.isAdministrator( Workspace.getMdFactory() );
        }

        // if we are connected, and the status is 0, or 2 for an administrator, add the buttons
        if ( (selectedServer.isConnected()) &&
            (
                ( (metadataServerStatus == MetadataServer.STATUS_ONLINE) ) ||
                ( (isAdmin) && (metadataServerStatus == MetadataServer.STATUS_ADMIN) )
            ) ) {

            // add the New Repository action
            NewReposAction newReposAction = new NewReposAction( getPlugin().getConsole(), getServer(), this );
            // Buttons appear only when connected and the status is 0, or 2 for an administrator.
            // At status 1 the toolbar is empty, even though the menu enables New Repository.
            toolBarActionsList.add(newReposAction);

            //add the upgrade repository toolbar button
            UpgradeAction upgradeAction = new UpgradeAction(this);
            toolBarActionsList.add(upgradeAction);
        }

        return toolBarActionsList;
    }

    /**
     * Get the text for the server node.
     */
    public String getStatusLineText()
    {
        return null;
    }

    /**
     * Obtain an enumeration of all sub-nodes of this node.
     *
     * @return      An enumeration of sub-nodes.
     */
    public Enumeration children()
    {
        // Unlike getChildCount, this does not check the connection; it always enumerates the
        // current list.
        return m_repositoryNodesList.elements();
    }

    /**
     * Check to ensure that the child lists are created.
     */
    protected void getChildLists()
    {
        // The constructor always creates both lists. They are recreated and repopulated together
        // if either one has been set to null.
        if ( ( m_repositoryItemsList ==  null ) || ( m_repositoryNodesList ==  null ) )
        {
            m_repositoryItemsList = new Vector( 1 );
            m_repositoryNodesList = new Vector( 1 );
            _populateNode();
        }
    }

    /**
     * Obtain the number of nodes.
     *
     * @return      The number of nodes inside this folder.
     */
    public int getChildCount()
    {
        getChildLists();

        // if not connected, then just return 0
        if ( ! m_server.isConnected() ) {
            // A disconnected server reports no children, whatever the list holds.
            return 0;
        }

        return m_repositoryNodesList.size();
    }

    /**
     * Obtain the child node at the requested index position.
     *
     * @param index The index of the desired child node.
     *
     * @return      The requested child node.
     */
    public TreeNode getChildAt( int index )
    {
        // An index outside the list throws ArrayIndexOutOfBoundsException from Vector.get.
        return (TreeNode)m_repositoryNodesList.get( index );
    }

    /**
     * Obtain the index of the passed node.
     *
     * @param node  The node we are looking for.
     *
     * @return      The index of the node.
     */
    public int getIndex( TreeNode node )
    {
        // This gives -1 when the node is not one of this node's children.
        return m_repositoryNodesList.indexOf( node );
    }


    /**
     * Return the list of property tabs.
     *
     * @return  A vector of property tab panes.
     */
    public List getPropertyTabs()
    {
        ArrayList list = new ArrayList();

        // Create and add the "General" tab
        ActiveServerGeneralTab generalTab = new ActiveServerGeneralTab( m_console );
        list.add( generalTab );

        // Create and add Statistics tab
        ActiveServerStatisticsTab statisticsTab = new ActiveServerStatisticsTab( m_console );
        list.add( statisticsTab );

        // Create and add Options tab
        ActiveServerOptionsTab optionsTab = new ActiveServerOptionsTab( m_console );
        list.add( optionsTab );

        // only add the Cluster Details tab if in a cluster configuration
        try {
            // A cluster lookup failure shows a message, but the other tabs are still returned.
            if ( serverService.isClusterConfigured() ) {

                // Create and add the Cluster Details tab
                ActiveServerClusterDetailsTab clusterTab = new ActiveServerClusterDetailsTab( m_console );
                list.add( clusterTab );
            }
        }
        catch ( MetadataMgmtException mme ) {

            MessageUtil.displayMessage( bundle.formatString( "MDServerNode.ClusterTabLoadFailure.fmt.txt", mme.getMessage() ), JOptionPane.ERROR_MESSAGE );
        }

        // check to see if the "com.ralnoro.smc.metamgr.activeServer.advancedTabs" property is set
        boolean advancedOpt = false;
        // The property is read on every call. "true", "Yes" and "1" enable the tabs, as does any
        // value whose first character is t, y or 1; "false" and "no" do not.
        String advancedVal = System.getProperty( "com.ralnoro.smc.metamgr.activeServer.advancedTabs" );
        if ( advancedVal != null && advancedVal.length() > 0 ) {

            // flag should be if the property starts with T, t, Y, y, or 1
            String tf = advancedVal.toLowerCase().substring(0,1);
            if ( ( (new String("ty1")).indexOf( tf ) ) > -1 ) {
                advancedOpt = true;
            }
        }

        // if user sets "com.ralnoro.smc.metamgr..." property, then allow creation of Scheduler and Capture tabs
        if ( advancedOpt ) {

            // Create and add the "Scheduler" tab
            ActiveServerSchedulerTab schedulerTab = new ActiveServerSchedulerTab( m_console );
            list.add( schedulerTab );

            // Create and add the "Capture" tab
            ActiveServerCaptureTab captureTab = new ActiveServerCaptureTab( m_console );
            list.add( captureTab );
        }

        return list;
    }

    /**
     * Return the Metadata object for the node (null if none).
     *
     * @return  The Metdata object associated with the node.
     */
    public Root getMetadataObject()
    {
        return null;
    }

    /**
     * Assign the list of metadata objects to this node (drop operation).
     *
     * @param users A vector of ObjectRecords from a drag/drop operation.
     */
    public void drop( Vector users )
    {
    }

    /**
     * Refresh the current view of the node.
     */
    public void refresh()
    {
        // clean up all the listeners on the repo nodes
        NodeInterface node;
        // Listeners are removed before repopulating, because _populateNode clears the list and the
        // old nodes can no longer be reached after that.
        for ( int i=0; i < m_repositoryNodesList.size(); i++ ) {
            node = (NodeInterface)m_repositoryNodesList.get(i);
            m_console.removeConsoleListener(node);

            // cleanup the listeners on the project repos node as well
            if ( node instanceof ProjectReposNode ) {
                ProjectReposNode projNode = (ProjectReposNode)node;
                projNode.cleanupProjectReposConsoleListeners();
            }
        }

        // repopulate the node with updated data
        _populateNode();

        // get the column models and refresh anytime the node is refreshed
        if ( m_tableView != null ) {
            CustomTableInterface customTable = (CustomTableInterface)m_tableView.getComponent();
            CustomTableColumnInterface[] columnModels = createColumnModels();
            // The open table gets new column models and the new row count. Without an open view,
            // only the lists change.
            customTable.refresh(columnModels, m_repositoryItemsList.size());
        }
    }

    /**
     * Helper method for refreshing a view if a change has occurred
     * (lets user see updated child count).
     */
    protected void _refreshView()
    {
        refresh();
        PluginInterface plugin = getPlugin();

        // fire a plugin change event for the children
        Vector childList = new Vector(1);
        // getChildCount returns 0 while the server is disconnected, so no event fires then.
        // firePluginChange is called only with at least one (index, child) pair.
        int count = getChildCount();
        for( int i=0; i<count; i++ ) {
            NodeInterface childNode = (NodeInterface)getChildAt( i );
            IntObjPair ioPair = new IntObjPair( i, childNode );
            childList.add( ioPair );
        }
        if ( childList.size() > 0 ) {
            plugin.firePluginChange( 3, this, childList);
        }

    }

    /**
     * Event handler for console events.
     *
     * @param event  The event that occurred.
     */
    public void consoleChange( ConsoleChangeEvent event )
    {
        switch ( event.getEventType() ) {

            case 12:
                // The flag is static, so this event empties the toolbar of every MDServerNode at
                // once, not just this one. Only event types 4 and 9 clear it again.
                consoleDisconnecting = true;
                break;

            case 4:
            case 9:

                // save the column preferences and drop the table view
                if ( m_tableView != null ) {
                    // Column settings are saved before the view is dropped, so the next
                    // getCustomView builds a fresh view under PREFERENCE_KEY.
                    CustomTableInterface customTable = (CustomTableInterface)m_tableView.getComponent();
                    customTable.saveSettings();
                    m_tableView = null;
                }
                // Events 4 and 9 also end the disconnecting state for every instance.
                consoleDisconnecting = false;
                break;

            case 0:
            case 1:
            case 2:
            case 3:
            case 11:
                _refreshView();
                break;

            case 6:
                // Events 6 and 14 both show the paused icon. Event 7 is the only path back to the
                // normal icon.
                m_activeServerIcon = pausedIcon;
                _refreshView();
                break;

            case 7:
                m_activeServerIcon = normalIcon;
                _refreshView();
                break;

            case 14:
                m_activeServerIcon = pausedIcon;
                _refreshView();
                break;

            default:
                break;
        }

    }
}
