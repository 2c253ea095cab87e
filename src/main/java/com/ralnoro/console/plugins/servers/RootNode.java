package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ManageAuthDomainsAction;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * RootNode is an implementation of PluginNodeInterface that represents the
 * top level node for this plugin.
 */
public class RootNode extends AbstractNode
{
    /**
     * Tree children in display order. The add*Node methods insert each node at its list position,
     * so an index here equals its tree index.
     */
    protected Vector m_serverNodesList;
    /**
     * One item is added per node, in the same order, so item i wraps the same Server as node i.
     */
    protected Vector m_serverItemsList;
    /**
     * Replaced on every _populateNode; the previous store is disposed first and the new one is
     * also handed to ServerFactory.
     */
    protected MdObjectStore m_objectStore;
    private ManagedCategoriesPanel m_pnlManagedCategories = null;
    /**
     * Read only when the panel is first created; changing it later does not affect an existing
     * panel.
     */
    private int m_iCategories = ManagedCategoriesPanel.SERVERS_CATEGORY;

    protected static WAdminResource bundle = new WAdminResource(RootNode.class);

    /**
     * Default Constructor Initializes the node with a parent interface
     * (the PluginNavigationInterface for this node) and a name
     *
     * @param plugin
     */
    public RootNode(PluginNavigationInterface plugin)
    {
        super(plugin);

        //set the name
        setName(plugin.getName());

        if (plugin.getConsole().isConnected())
        {

        }

        //initialize the Vector containing
        //the children of this node.
        m_serverItemsList
            = new Vector(1);

        m_serverNodesList
            = new Vector(1);

        // Registers this node so consoleChange receives connect and repository events.
        plugin.getConsole().addConsoleListener(this);

    }

    /**
     * Implementation of ElementInterface
     * Returns the plugin's icon for this node.
     * @see ElementInterface#getIcon(int)
     *
     * @param iconSize
     * @return the icon
     */
    public Icon getIcon(int iconSize)
    {
        return m_plugin.getIcon(iconSize);
    }

    /**
     * This plugin does not support ListView, so return null
     *
     * @return null
     */
    public TableModelInterface getListViewData()
    {
        return null;
    }

    /**
     * Implementation of NodeInterface
     * This should be used to return a JPanel of visual components that is
     * put into a custom view.  If the CustomViewInterface returned is null then
     * the Console defaults.
     *
     * @see NodeInterface#getCustomView()
     *
     * @return the type of CustomView to display
     */
    public CustomViewInterface getCustomView()
    {
        // Always SERVERS_CATEGORY, so every call resets m_iCategories before the panel lookup.
        int nCategories = ManagedCategoriesPanel.SERVERS_CATEGORY;

        // The wait cursor is reset to the default on both branches below before returning.
        Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        //initialize the child lists if they aren't already
        _getChildLists();

        //set the managed categories to display
        setCategories(nCategories);

        // The panel is created once and cached, so later calls return the same instance.
        m_pnlManagedCategories = getManagedCategoriesPanel();

        if (m_pnlManagedCategories != null)
        {
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return m_pnlManagedCategories;
        }
        else
        {
            Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        return null;
    }

    /**
     * Set the categories to display.
     *
     * @param nCategories
     */
    protected void setCategories(int nCategories)
    {
        m_iCategories = nCategories;
    }

    /**
     * Will return the ManagedCategoriesPanel if one exists.  If not one will
     * be created.
     *
     * @return the ManagedCategoriesPanel for this node.
     */
    protected ManagedCategoriesPanel getManagedCategoriesPanel()
    {
        if (m_pnlManagedCategories == null)
        {
            // m_iCategories as set at this moment is fixed into the panel.
            m_pnlManagedCategories = new ManagedCategoriesPanel(this, null, m_iCategories);
        }

        return m_pnlManagedCategories;
    }

    /**
     * Implementation of NodeInterface
     * This should be used to populate a context menu when this node is selected
     *
     * @see NodeInterface#getContextMenuActions()
     *
     * @return a List of ActionInterface implementations
     */
    public List getContextMenuActions()
    {
        // Without a default repository there is no context to create servers in, so no menu is
        // offered (null, not an empty list).
        if (getPlugin().getConsole().getDefaultRepository() == null)
            return null;
        
        List contextMenuActionsList = new Vector();

        NewServerAction newServerAction = new NewServerAction(this, getContext());

        contextMenuActionsList.add(newServerAction);
        // A null entry is a menu separator.
        contextMenuActionsList.add(null);

        // The domains action and its separator are added together so that two separators never
        // follow each other.
        if (ManageAuthDomainsAction.isCurrentUserALlowedToManageDomains())
        {
            ManageAuthDomainsAction mngDomainsAction
                = new ManageAuthDomainsAction(getContext());

            contextMenuActionsList.add(mngDomainsAction);
            contextMenuActionsList.add(null);
        }

        //add the options action
        OptionsAction optionsAction = new OptionsAction();

        contextMenuActionsList.add(optionsAction);

        return contextMenuActionsList;
    }

    /**
     * Implementation of NodeInterface
     * Returns the actions shown in the tool bar for this node.
     *
     * @see NodeInterface#getToolBarActions()
     *
     * @return a List of actions
     */
    public List getToolBarActions()
    {
        // Same repository check as the context menu.
        if (getPlugin().getConsole().getDefaultRepository() == null)
            return null;
        
        List toolBarActionsList = new Vector();

        NewServerAction newServerAction = new NewServerAction(this, getContext());

        toolBarActionsList.add(newServerAction);

        return toolBarActionsList;
    }

    /**
     * Returns the metadata object store where all server definitions
     * are stored.
     *
     * @return MdObjectStore object
     */
    public MdObjectStore getObjectStore()
    {
        return m_objectStore;
    }

    /**
     * Populates the servers collection
     */
    protected void _populateNode()
    {
        Workspace.getWorkspace().setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The metadata type to query comes from the resource bundle.
        String strType =
            bundle.getString("RootNode.Type.notrans");
        // Asks for these associations to be fetched with each object; the loops below read
        // UsingComponents, and ServerItem.getHost reads AssociatedMachine.
        String strTemplate =
            "<TEMPLATES>" +
            "<ServerContext><UsingComponents/></ServerContext>" +
            "<LogicalServer><UsingComponents/><InitProcesses/>" +
            "<SoftwareTrees/></LogicalServer>" +
            "<ServerComponent><AssociatedMachine/></ServerComponent>" +
            "</TEMPLATES>";
        String strOptions = strTemplate;
        int iFlags = 284;

        try
        {

            // The previous nodes and the store they came from are released before m_objectStore is
            // overwritten; otherwise the old store would never be disposed.
            disposeServerNodes();
            disposeStore();
            // create temporary metadata object storage
            m_objectStore =
                Workspace.getMdFactory().createObjectStore(null,
                "Server Manager Object Store");
            
            // ServerFactory is re-initialized and pointed at the new store on every population.
            ServerFactory.initialize();
            ServerFactory.setStore(m_objectStore);

            // get all the server components and fill them into the object store
            List result =
                Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(
                m_objectStore, getContext(), strType, iFlags, strOptions);
            // A copy, so removeAll below leaves result intact for the final orphan pass.
            List copyResult = new Vector(result);
            // Collects everything already placed in the tree, or deliberately excluded. The last
            // loop shows any component not in this list as a top-level server.
            List skipList = new Vector();
            // loop through the server components returned
            for (int i=0; i < copyResult.size(); i++)
            {
                // Assumes every returned object is a ServerComponent; anything else throws
                // ClassCastException.
                ServerComponent serverComp = (ServerComponent)copyResult.get(i);
                if (serverComp instanceof ServerContext)
                {
                    // create server wrapper object
                    ServerContext server = (ServerContext) serverComp;
                    Server newServer =
                        new Server((MdObjectStore) server.getObjectStore(), getContext(), server);
                    // add the server object as a server context node
                    addServerContextNode(newServer);
                    addServerContextItem(newServer);
                    skipList.add(server);
                    // loop through the using components and find logical
                    // servers if any
                    List list = server.getUsingComponents();
                    // Logical servers of a context, and their components, are shown under the
                    // context node, not at top level.
                    skipList.addAll(list);
                    for (int j =0; j < list.size(); j++)
                    {
                        // Assumes every using component of a context is a LogicalServer.
                        LogicalServer ls = (LogicalServer) list.get(j);
                        List list2 = ls.getUsingComponents();
                        skipList.addAll(list2);
                    }
                }
            }
            // After this, the copy holds only objects not under any context, so the next pass
            // finds stand-alone logical servers.
            copyResult.removeAll(skipList);
            // loop again through the server components returned to search for
            // logical servers
            for (int i=0; i < copyResult.size(); i++)
            {
                ServerComponent serverComp = (ServerComponent)copyResult.get(i);
                if (serverComp instanceof LogicalServer)
                {
                    LogicalServer server = (LogicalServer)serverComp;
                    // Logical servers with these two class identifiers are skipped, not shown.
                    // Only the server itself goes into skipList, so its using components still
                    // appear as top-level orphans in the last pass.
                    if (!server.getClassIdentifier().equalsIgnoreCase("b379c9c1-89e0-4e72-ba43-6a416899b5dd") &&
                        !server.getClassIdentifier().equalsIgnoreCase("MQPollingServer"))
                    {
                        // create server wrapper object
                        Server newServer =
                            new Server((MdObjectStore) server.getObjectStore(), getContext(), server);
                        // add the server as a logical server node
                        addLogicalServerNode(newServer);
                        addLogicalServerItem(newServer);
                        skipList.add(server);
                        // Components of a shown logical server belong to it and are not repeated
                        // at top level.
                        List list = server.getUsingComponents();
                        skipList.addAll(list);
                    }
                    else
                        skipList.add(server);
                }

            }
            // loop through the server components returned to search for remaining
            // orphan servers
            for (int i=0; i < result.size(); i++)
            {
                ServerComponent server = (ServerComponent)result.get(i);
                if (!skipList.contains(server))
                {
                    // create server wrapper object
                    Server newServer =
                        new Server((MdObjectStore) server.getObjectStore(), getContext(), server);
                    // Only orphan servers get the workspace as their parent component.
                    newServer.setParentComponent(Workspace.getWorkspace());
                    // add the server as a server component node
                    addServerNode(newServer);
                    addServerItem(newServer);
                }
            }
        }
        catch (MdException e)
        {
            // On either exception, population stops where it failed; nodes added so far stay in
            // both lists. The cursor is still reset below.
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }

        Workspace.getWorkspace().setCursor(
            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }


    /**
     * Add a server object as a node to the display tree
     *
     * @param server
     * @return server node
     */
    public ServerComponentNode addServerNode(Server server)
    {
        ServerComponentNode serverNode =
            new ServerComponentNode(getPlugin(), server);

        m_serverNodesList.add(serverNode);
        // Inserting at size-1 keeps the tree index equal to the list index that getChildAt and
        // children() use.
        insert(serverNode, m_serverNodesList.size() - 1);
        serverNode.setParent(this);
        return serverNode;
    }

    /**
     * Add a server object as a list item to display tree
     *
     * @param server
     * @return server item
     */
    public ServerComponentItem addServerItem(Server server)
    {
        ServerComponentItem serverItem =
            new ServerComponentItem(this, server);

        // Items only go into the list; they are not inserted into the tree.
        m_serverItemsList.add(serverItem);
        return serverItem;
    }


    /**
     * Add a server object as a node to the display tree
     * @param server
     * @return server node
     */
    public LogicalServerNode addLogicalServerNode(Server server)
    {
        LogicalServerNode serverNode =
            new LogicalServerNode(getPlugin(), server);

        m_serverNodesList.add(serverNode);
        insert(serverNode, m_serverNodesList.size() - 1);
        serverNode.setParent(this);
        return serverNode;
    }

    /**
     * Add a server object as a list item to the node list
     * @param server
     * @return server item
     */
    public LogicalServerItem addLogicalServerItem(Server server)
    {
        LogicalServerItem serverItem =
            new LogicalServerItem(this, server);

        m_serverItemsList.add(serverItem);
        return serverItem;
    }


    /**
     * Add a server object as a node to the display tree
     * @param server
     * @return server node
     */
    public ServerContextNode addServerContextNode(Server server)
    {
        ServerContextNode serverNode =
            new ServerContextNode(getPlugin(), server);

        m_serverNodesList.add(serverNode);
        insert(serverNode, m_serverNodesList.size() - 1);
        serverNode.setParent(this);
        return serverNode;
    }

    /**
     * Add a server object as a list item to the node list
     * @param server
     * @return server item
     */
    public ServerContextItem addServerContextItem(Server server)
    {
        ServerContextItem serverItem =
            new ServerContextItem(this, server);

        m_serverItemsList.add(serverItem);
        return serverItem;
    }

    /**
     * Return the index of the server node
     *
     * @param aChild
     * @return server node index
     */
    public int getIndex(javax.swing.tree.TreeNode aChild)
    {
        //return the index from the node vector
        return m_serverNodesList.indexOf(aChild);
    }

    /**
     * Cause this node to re-populate its list of objects and
     * clear all the current contents
     */
    public void refresh()
    {
        // Nodes must be disposed before the lists are cleared, or they would be dropped without
        // dispose.
        disposeServerNodes();
        m_serverNodesList.removeAllElements();
        m_serverItemsList.removeAllElements();

        // With no connection or no repository, both lists stay empty, but the panel is still
        // refreshed.
        if (getPlugin().getConsole().isConnected() &&
            getPlugin().getConsole().getDefaultRepository() != null)
        {
            _populateNode();
        }

        //if a ManagedCategoriesPanel exists, then
        //refresh it too
        refreshManagedContent();
    }

    /**
     * Refreshes the reference categories if a managed categories panel exists
     */
    protected void refreshManagedContent()
    {
        if (m_pnlManagedCategories != null)
        {
            m_pnlManagedCategories.refresh();
        }
    }

    /**
     * Returns the list of server nodes
     * @return vector
     */
    public List getServerNodesList()
    {
        return m_serverNodesList;
    }

    /**
     * Returns the list of server items
     * @return vector
     */
    public List getServerItemsList()
    {
        return m_serverItemsList;
    }

    /**
     * Implementation of javax.swing.tree.TreeNode
     * @see javax.swing.tree.TreeNode
     *
     * @return Enumeration of ServerNode objects
     */
    public Enumeration children()
    {
        return m_serverNodesList.elements();
    }

    /**
     * Implementation of javax.swing.tree.TreeNode
     *
     * @see javax.swing.tree.TreeNode
     * @return the number of children currently in the servers collection
     */
    public int getChildCount()
    {
        // Checked before _getChildLists, so no population is attempted without a repository.
        if (getPlugin().getConsole().getDefaultRepository() == null)
            return 0;
        
        //initialize the child lists if necessary
        _getChildLists();

        //return the size of the node list
        return m_serverNodesList.size();
    }

    /**
     * Implementation of javax.swing.tree.TreeNode
     *
     * @see javax.swing.tree.TreeNode
     * @return a server node at the specified index
     */
    public TreeNode getChildAt(int i)
    {
        // Every node in the list must be a ServerNode. An index outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException.
        ServerNode myNode
            = (ServerNode)m_serverNodesList.get(i);

        return myNode;
    }

    /**
     * Allocate the space for the child lists
     */
    protected void _getChildLists()
    {
        // Populates only when a list is null. Existing lists, even empty ones, are left as they
        // are, and refresh does the repopulating.
        if (m_serverNodesList == null ||
            m_serverItemsList == null)
        {
            m_serverNodesList = new Vector();
            m_serverItemsList = new Vector();

            //refresh the lists
            _populateNode();
        }
    }
    
    public String getContext()
    {
        try
        {
            // Throws NullPointerException when there is no default repository; callers check for
            // one first. Returns null if the remote call fails.
            return getPlugin().getConsole().getDefaultRepository().getFQID();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Dispose the nodes and object store on console changes that require it,
     * then refresh the children and notify the plugin of the new children.
     *
     * @param event
     */
    public void consoleChange(ConsoleChangeEvent event)
    {
        // For these event types, nodes, store and panel are disposed, and ServerFactory is
        // cleared, before any refresh below. Type 0 takes both branches.
        if (event.getEventType()== 0
                || event.getEventType()== 4
                || event.getEventType()== 9)
        {
            dispose();
            ServerFactory.dispose();
        }

        if (event.getEventType()== 3
                || event.getEventType()== 0)
        {
            // Snapshot taken before refresh empties the list. It lets listeners be told about the
            // old children when the new population is empty.
            List nodes = new Vector(1);

            nodes.addAll(m_serverNodesList);
            //refresh the lists after the connect
            refresh();

            Vector structureList = new Vector(1);

            if (getChildCount()> 0)
            {
                for (int i = 0; i < getChildCount(); i++)
                {
                    // Each pair is the child index and the child node.
                    IntObjPair child = new IntObjPair(i, getChildAt(i));

                    structureList.add(child);
                }
            }
            else
            {
                for (int i = 0; i < nodes.size(); i++)
                {
                    IntObjPair child = new IntObjPair(i, nodes.get(i));

                    structureList.add(child);
                }
            }

            // Nothing is fired when both the old and new child lists are empty.
            if (structureList.size()> 0)
                m_plugin.firePluginChange(
                    3,
                    this, structureList);
        }
    }
    
    public void dispose()
    {
        disposeServerNodes();
        disposeStore();
        disposeCustomView();
    }

    /**
     * Disposes the nodes but does not remove them from the list; callers clear it.
     */
    private void disposeServerNodes()
    {
        List lstServerNodes = this.getServerNodesList();
        
        if (lstServerNodes != null)
        {
            for (int nodeIndex = 0; nodeIndex < lstServerNodes.size(); nodeIndex++)
            {
                ServerNode node = (ServerNode) lstServerNodes.get(nodeIndex);
                node.dispose();
            }
        }
    }
    
    /**
     * A RemoteException is logged, not rethrown, so disposal carries on.
     */
    private void disposeStore()
    {
        try
        {
            if (m_objectStore != null)
                m_objectStore.dispose();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }

    /**
     * Dispose the CustomView if it exists.
     */
    private void disposeCustomView()
    {
        if (m_pnlManagedCategories != null)
            m_pnlManagedCategories.dispose();
    }
}
