/*
 * Models one repository of a metadata server as a leaf node in the console's navigation tree. Its
 * custom view is a table with one row per RepositoryItem; _populateNode adds at most one item. The
 * three column models read the same item vector as the node, so refresh clears and refills that
 * vector in place rather than replacing it. Context-menu and toolbar actions are enabled from the
 * server status, whether the user is an administrator and, for a foundation repository, whether
 * the repository service lists exactly one repository. getPropertyTabs picks which detail tabs to
 * open. The node registers as a console listener when built and unregisters itself in
 * consoleChange.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

public class RepositoryNode extends AbstractNode {

    /**
     * Localized strings, used here for the messages shown when getPropertyTabs refuses to open
     * tabs.
     */
    protected static WAdminResource bundle = new WAdminResource(RepositoryNode.class);

    /**
     * Row source for the table: holds RepositoryItem objects, at most one after a refresh. The
     * column models are handed this same vector, so it must be changed in place.
     */
    protected Vector m_repositoryItemsList;
    /**
     * Stays null until getPropertyTabs takes the software-component branch and sets it to the
     * object returned by Server.createNewEditableObject.
     */
    protected Root m_metadataObject = null;
    protected Repository m_repository;
    protected MetadataServer m_server;
    /**
     * Read once in the constructor; stays 0 if that read throws.
     */
    protected int platformVersion;
    protected ConsoleInterface m_console;
    protected MetadataRepositoryService repositoryService;

    // for custom table
    protected GenericCustomTableView m_tableView;
    /**
     * Key under which the generic table view is created for this node.
     */
    protected static final String PREFERENCE_KEY = "MetadataManager.RepositoryNodeCustomTable";

    /**
     * Errors in the setup below are reported and swallowed, so the node is always constructed even
     * when the platform version can't be read.
     */
    public RepositoryNode(PluginNavigationInterface plugin, Repository repository, MetadataServer server) {
        super(plugin);
        m_plugin = plugin;
        m_repository = repository;
        m_server = server;
        m_console = m_plugin.getConsole();
        m_repositoryItemsList = new Vector(1);

        repositoryService = MetadataServiceLoader.getRepositoryService();

        try {
            platformVersion = Workspace.getMdFactory().getConnection().getPlatformVersion();
        }
        catch (MdException e) {
            if (e.getMessage() != null) {
                MessageUtil.displayMessage(e.getMessage());
            }
            else {
                e.printStackTrace();
            }
        }
        catch (RemoteException re) {
            Workspace.handleRemoteException(re);
        }

        // Registering here pairs with consoleChange, which removes the listener when one of its
        // two handled event types arrives.
        m_console.addConsoleListener(this);
    }

    public void setRepository(Repository repository) {
        m_repository = repository;
    }

    public Repository getRepository() {
        return m_repository;
    }

    public MetadataServer getServer() {
        return m_server;
    }

    @Override
    public String getName() {
        return m_repository.getName();
    }

    public Root getMetadataObject() {
        return m_metadataObject;
    }

    /**
     * Rebuilds the row list and, if a table view already exists, pushes fresh column models and
     * the new row count (0 or 1) into it.
     */
    @Override
    public void refresh() {
        // Cleared in place because the existing column models hold this exact vector; a new vector
        // would leave them showing stale rows.
        if (m_repositoryItemsList != null) {
            m_repositoryItemsList.removeAllElements();
        }
        else
            m_repositoryItemsList = new Vector(1);
        // With no default repository the list stays empty and the table refreshes to zero rows.
        if (m_console.getDefaultRepository() != null)
            _populateNode();
        if (m_tableView != null) {
            CustomTableInterface customTable = (CustomTableInterface)m_tableView.getComponent();
            CustomTableColumnInterface columnModels[] = createColumnModels();
            customTable.refresh(columnModels, m_repositoryItemsList.size());
        }
    }

    /**
     * Adds a row for this node's repository. For a non-SMC server a row is added whatever its
     * status; for an SMC server the row is skipped only when its status is STATUS_OFFLINE.
     */
    protected void _populateNode() {
        // A paused SMC server contributes no repository item
        if (m_server.isSMCServer()) {
            if (m_server.serverStatus() == MetadataServer.STATUS_OFFLINE)
                return;
        }

        RepositoryItem repItem = new RepositoryItem(this, m_repository);
        m_repositoryItemsList.add(repItem);
    }

    /**
     * Creates the table view lazily and caches it. consoleChange clears the cache, so the next
     * call builds a new view.
     */
    @Override
    public CustomViewInterface getCustomView() {
        if (m_tableView != null)
            return m_tableView;
        // Fills the list before the view is sized from it; if no default repository exists the
        // view is still built with zero rows.
        if (m_repositoryItemsList.size() == 0)
            refresh();
        setCustomTableView();

        return m_tableView;
    }

    /**
     * Row count is taken from the list at creation time; later changes reach the table only
     * through refresh.
     */
    protected void setCustomTableView() {
        CustomTableColumnInterface columnModels[] = createColumnModels();
        m_tableView = new GenericCustomTableView(this, columnModels, m_repositoryItemsList.size(), PREFERENCE_KEY);
        ((CustomTableInterface)m_tableView.getComponent()).setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Array order matches each column's getIndex: id at 0, type at 1, path at 2. Every column
     * receives the node's live list.
     */
    protected CustomTableColumnInterface[] createColumnModels() {
        CustomTableColumnInterface columnModels[] = new CustomTableColumnInterface[3];
        columnModels[0] = new RepositoryNodeIdTableColumn(this, m_repositoryItemsList);
        columnModels[1] = new RepositoryNodeTypeTableColumn(this, m_repositoryItemsList);
        columnModels[2] = new RepositoryNodePathTableColumn(this, m_repositoryItemsList);
        return columnModels;
    }

    public TableModelInterface getListViewData() {
        return null;
    }

    public List getRepositoryItemsList() {
        return m_repositoryItemsList;
    }

    /**
     * The size argument is ignored; the icon depends only on whether the repository is a project
     * repository.
     */
    public Icon getIcon(int size) {
        Icon icon = null;

        if (m_repository.isProject()) {
            icon = Images.getIcon(Images.PROJECT_REPOSITORY_ICON);
        }
        else {
            icon = Images.getIcon(Images.REPOSITORY_ICON);
        }
        return icon;
    }

    /**
     * Returns, in order: delete, unregister, a null separator, analyze/repair, and a null
     * separator. Each action is always added, but its enabled state is worked out from connection,
     * access, status and admin rights.
     */
    public List getContextMenuActions() {
        boolean enableDeleteUnregister = true;
        List contextMenuActionsList = new Vector(1);
        int metadataServerStatus = m_server.serverStatus();
        boolean isAdmin = false;
        // isAdmin stays false without an identity query when the server is OFFLINE or
        // NOCONNECTION; those statuses disable every action below anyway.
        if (metadataServerStatus != MetadataServer.STATUS_OFFLINE && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) {
            isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());
        }

        // For a foundation repository, delete and unregister are allowed only when it is the sole
        // repository. With three repositories, for example, the flag becomes false and both
        // actions stay disabled even under full access.
        if (m_repository.isFoundation()) {
            if (metadataServerStatus != MetadataServer.STATUS_OFFLINE && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) {
                try {
                    List repositories = repositoryService.getRepositories();
                    // If getRepositories throws, the error is shown and the flag keeps its default
                    // of true.
                    enableDeleteUnregister = repositories.size() == 1;
                }
                catch (Exception e) {
                    if (e.getMessage() != null) {
                        MessageUtil.displayMessage(e.getMessage());
                    }
                    else {
                        e.printStackTrace();
                    }
                }
            }
            else {
                enableDeleteUnregister = false;
            }
        }
        DeleteReposAction deleteReposAction = new DeleteReposAction(m_console, this);
        contextMenuActionsList.add(deleteReposAction);

        // A disconnected server or a repository whose effective access is OFFLINE disables the
        // action before the status is even considered.
        if (!m_server.isConnected() || m_repository.getEffectiveAccess() == Repository.Access.OFFLINE) {
            deleteReposAction.setEnabled(false);
        }
        else {
            // READONLY and the unreachable statuses allow nothing; ADMIN allows only
            // administrators; any other status allows the action, still subject to the foundation
            // rule.
            switch (metadataServerStatus) {
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_READONLY:
                    // Allow no access
                    deleteReposAction.setEnabled(false);
                    break;
                case MetadataServer.STATUS_ADMIN:
                    if (isAdmin) {
                        // Allow administrator access
                        deleteReposAction.setEnabled(enableDeleteUnregister);
                    }
                    else {
                        // Allow no access to non-administrators
                        deleteReposAction.setEnabled(false);
                    }
                    break;
                default:
                    // Allow full access
                    deleteReposAction.setEnabled(enableDeleteUnregister);
            }

        }
        // Enabled by exactly the same rules as delete.
        UnregisterReposAction unregisterReposAction = new UnregisterReposAction(m_console, this);
        contextMenuActionsList.add(unregisterReposAction);

        if (!m_server.isConnected() || m_repository.getEffectiveAccess() == Repository.Access.OFFLINE) {
            unregisterReposAction.setEnabled(false);
        }
        else {

            switch (metadataServerStatus) {
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_READONLY:
                    // Allow no access
                    unregisterReposAction.setEnabled(false);
                    break;
                case MetadataServer.STATUS_ADMIN:
                    if (isAdmin) {
                        // Allow administrator access
                        unregisterReposAction.setEnabled(enableDeleteUnregister);
                    }
                    else {
                        // Allow no access to non-administrators
                        unregisterReposAction.setEnabled(false);
                    }
                    break;
                default:
                    // Allow full access
                    unregisterReposAction.setEnabled(enableDeleteUnregister);
            }
        }

        // Separator
        contextMenuActionsList.add(null);

        // Built from the repository itself rather than this node, and not limited by the
        // foundation rule: with full access or an administrator on an ADMIN server it is always
        // enabled.
        AnalyzeRepairAction analyzeRepairAction = new AnalyzeRepairAction(m_console, getRepository());
        contextMenuActionsList.add(analyzeRepairAction);

        if (!m_server.isConnected() || m_repository.getEffectiveAccess() == Repository.Access.OFFLINE) {
            analyzeRepairAction.setEnabled(false);
        }
        else {

            switch (metadataServerStatus) {
                case MetadataServer.STATUS_OFFLINE:
                case MetadataServer.STATUS_NOCONNECTION:
                case MetadataServer.STATUS_READONLY:
                    // Allow no access
                    analyzeRepairAction.setEnabled(false);
                    break;
                case MetadataServer.STATUS_ADMIN:
                    if (isAdmin) {
                        // Allow administrator access
                        analyzeRepairAction.setEnabled(true);
                    }
                    else {
                        // Allow no access to non-administrators
                        analyzeRepairAction.setEnabled(false);
                    }
                    break;
                default:
                    // Allow full access
                    analyzeRepairAction.setEnabled(true);
            }
        }
        // Separator
        contextMenuActionsList.add(null);

        return contextMenuActionsList;
    }

    /**
     * Applies only the foundation rule. The delete action is added or left out rather than
     * disabled, so the list may be empty, and connection and access state are not checked here.
     */
    public List getToolBarActions() {
        boolean enableDeleteUnregister = true;
        Vector toolBarActionsList = new Vector();
        int metadataServerStatus = m_server.serverStatus();

        // Same check as in getContextMenuActions: a service error leaves deletion allowed, while
        // an OFFLINE or NOCONNECTION server forbids it.
        if (m_repository.isFoundation()) {
            if (metadataServerStatus != MetadataServer.STATUS_OFFLINE && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) {
                try {
                    List repositories = repositoryService.getRepositories();
                    enableDeleteUnregister = repositories.size() == 1;
                }
                catch (Exception e) {
                    if (e.getMessage() != null) {
                        MessageUtil.displayMessage(e.getMessage());
                    }
                    else {
                        e.printStackTrace();
                    }
                }
            }
            else {
                enableDeleteUnregister = false;
            }
        }
        if (enableDeleteUnregister) {
            DeleteReposAction deleteAction = new DeleteReposAction(m_console, this);
            toolBarActionsList.add(deleteAction);
        }
        return toolBarActionsList;
    }

    public String getStatusLineText() {
        return null;
    }

    /**
     * The node is a leaf: no children, none allowed.
     */
    @Override
    public TreeNode getChildAt(int childIndex) {
        return null;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public Enumeration children() {
        return null;
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    public void drop(Vector items) {
    }

    /**
     * On event type 12 or 9 the table's settings are saved and the cached view is dropped. The
     * node then stops listening, so later events of any type are ignored.
     */
    public void consoleChange(ConsoleChangeEvent event) {
        if (event.getEventType() == 12 || event.getEventType() == 9) {
            if (m_tableView != null) {
            	((CustomTableInterface)m_tableView.getComponent()).saveSettings();
            	m_tableView = null;
            }
            m_console.removeConsoleListener(this);
        }
    }

    /**
     * Returns the tabs to open, or null after showing a message when they must not open. It
     * returns null without any message when the server is OFFLINE or NOCONNECTION.
     */
    public List getPropertyTabs() {
        List propertyTabs = new ArrayList();
        int metadataServerStatus = m_server.serverStatus();
        boolean isAdmin = false;
        if (metadataServerStatus != MetadataServer.STATUS_OFFLINE && metadataServerStatus != MetadataServer.STATUS_NOCONNECTION) {
            isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());

            // A paused-for-admin server opens tabs only for administrators.
            if (!isAdmin && metadataServerStatus == MetadataServer.STATUS_ADMIN) {
                // Show message and don't open details tab
                MessageUtil.displayMessage(bundle.getString("RepositoryNode.GetPropertyTabs.PausedforAdmin.NoPermission.txt"));
                return null;
            }

            // Project repositories and repositories with OFFLINE effective access get two tabs
            // built from the Repository object alone, with no metadata query.
            if (m_repository.isProject() || m_repository.getEffectiveAccess() == Repository.Access.OFFLINE) {
                // The state string is compared case-insensitively; tabs are refused only when the
                // state reads offline but the effective access is not OFFLINE.
                if (m_repository.getState().equalsIgnoreCase("OFFLINE") && m_repository.getEffectiveAccess() != Repository.Access.OFFLINE) {
                    // Show message and don't open details tab
                    MessageUtil.displayMessage(bundle.getString("RepositoryProperties.StatusOffline.Error.txt"));
                    return null;
                }
                ReposGeneralPropertyTab generalTab = new ReposGeneralPropertyTab(m_plugin, this, m_repository);
                propertyTabs.add(generalTab);

                ReposRegPropertyTab regTab = new ReposRegPropertyTab(m_plugin, this, m_repository);
                propertyTabs.add(regTab);
            }
            else {

                // Query parameters for getMetadataObjectsSubset, which looks up the repository's
                // software component by class identifier.
                int flags = 385;
                String xmlSelect = "<XMLSELECT search=\"@ClassIdentifier = 'E5F27790-2149-11D6-8828-AA0004006D06'\"/>";
                SoftwareComponent softwareComponent = null;
                MdObjectStore propertyStore = null;
                try {
                    // If creation throws, propertyStore stays null; every later dispose checks for
                    // null first.
                    propertyStore = Workspace.getMdFactory().createObjectStore();
                }
                catch (RemoteException re) {
                    Workspace.handleRemoteException(re);
                }
                try {

                    // Get software component for the repository object.
                    List softwareComponents = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(propertyStore, m_repository.getId(), "SoftwareComponent", flags, xmlSelect);


                    // There should be one and only one BIP Service SoftwareComponent object in the repository
                    if (softwareComponents.size() != 1) {
                        // A result count other than one is turned into an MdException for the
                        // catch below. Nulling propertyStore before the throw keeps that catch
                        // from disposing the store a second time.
                        try {
                            if(propertyStore != null) {
                                propertyStore.dispose();
                            }
                        } catch (RemoteException re) {
                           Workspace.handleRemoteException(re);
                        }
                        propertyStore = null;
                        throw new MdException("Error retrieving BIP Service Software Component ");
                    }
                    else {
                        softwareComponent = (SoftwareComponent)softwareComponents.get(0);
                    }
                }
                catch (MdException e) {
                    // An empty or null message gets a printed stack trace instead of a dialog;
                    // either way the store is released and no tabs open.
                    if (e.getMessage() != null && e.getMessage().length() > 0) {
                        MessageUtil.displayMessage(e.getMessage());
                    }
                    else
                        e.printStackTrace();
                    try {
                        if(propertyStore != null) {
                            propertyStore.dispose();
                        }
                    } catch (RemoteException re) {
                       Workspace.handleRemoteException(re);
                    }
                    return null;
                }
                catch (RemoteException re) {
                    Workspace.handleRemoteException(re);
                    try {
                        if(propertyStore != null) {
                            propertyStore.dispose();
                        }
                    } catch (RemoteException re2) {
                       Workspace.handleRemoteException(re2);
                    }
                    return null;
                }

                // Both tabs below are built from this object, and it remains available through
                // getMetadataObject afterwards.
                m_metadataObject = Server.createNewEditableObject(softwareComponent);

                // A remote failure here drops only the general tab; the details tab is still
                // added.
                try {
                    RepositoryGeneralTab generalTab = new RepositoryGeneralTab(m_plugin, this, (SoftwareComponent)m_metadataObject, m_repository);
                    propertyTabs.add(generalTab);
                }
                catch (RemoteException re) {
                    Workspace.handleRemoteException(re);
                }

                RepositoryDetailsTab regTab = new RepositoryDetailsTab(m_plugin, this, (SoftwareComponent)m_metadataObject, m_repository);
                propertyTabs.add(regTab);

                // Released only after both tabs are constructed.
                try {
                    if(propertyStore != null) {
                        propertyStore.dispose();
                    }
                } catch (RemoteException re) {
                    Workspace.handleRemoteException(re);
                }
            }

            return propertyTabs;
        }
        // Reached only for an OFFLINE or NOCONNECTION server.
        return null;
    }
}
