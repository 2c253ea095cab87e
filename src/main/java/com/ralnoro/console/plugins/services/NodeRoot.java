package com.ralnoro.console.plugins.services;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.services.deployment.ImportServiceDeploymentAction;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.text.Message;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Class which acts as the parent of all SoftwareComponent nodes in the
 * plugin.  The NodeRoot also supplies the service deployment items
 * shown in the table view.
 * 
 *
 */
public class NodeRoot extends AbstractFoundationNode {

    /**
     * Initial capacity of both child lists only; more nodes can be added.
     */
    private static final int NUM_NODES = 20;
        
    
/**
 * Built on the first getCustomView call and reused after that; refreshTableOnly does nothing until
 * it exists.
 */
private GenericCustomTableView m_tableView;
    

protected static final String PREFERENCE_KEY = "FoundationManager.CategoryCustomTable";
    
    /** 
     * The MdObjectStore this Plugin is using with regards to all Metadata objects it is 
     * intereacting with.
     */
    private MdObjectStore _mdObjectStore;

    /** Vector representing child nodes for the root. */
    private final Vector<NodeServiceDeployment> _softwareComponentNodesList = new Vector<NodeServiceDeployment>(NUM_NODES);

    /** Boolean indicating if we are connected to a repository or not. */
    private boolean _isConnected;

    /** Boolean indicating if node is populated or not. */
    private boolean _isPopulated;
    
    /** List which holds all the ServiceDeploymentItem objects. */
    private final List<ServiceDeploymentItem> _tableItemsList = 
        new ArrayList<ServiceDeploymentItem>(NUM_NODES);
    
    
    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getElementInterface(int)
     */
    public ElementInterface getElementInterface(final int row) {
        // Table row numbers index this list directly; a row outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return _tableItemsList.get(row);
    }
    
    
    
    /**
     * Class constructor.
     * 
     * @param plugin
     *            The plugin associated with the Node.
     * @param name
     *            The node name.
     * 
     * @throws IllegalArgumentException
     */
    public NodeRoot(final PluginNavigationInterface plugin,
            final String name) throws IllegalArgumentException {
        // The Java rule that super comes first means the null check below runs after the
        // superclass has already received the plugin.
        super(plugin, name);

        // Throw this exception if a null Plugin reference was specified.
        if (plugin == null) {
            throw new IllegalArgumentException(
                    RB.getStringResource("NodeRoot.pluginMustBeSpecified.ex.txt"));
        }

        // get the console
        ConsoleInterface console = plugin.getConsole();
        
        // Throw this exception if no Console has been set for this Plugin.
        if (console == null) {
            throw new IllegalArgumentException(
                    RB.getStringResource(
                            "NodeRoot.consoleNotSpecifiedForPlugin.ex.txt"));
        }

        // Register as a console listener.
        console.addConsoleListener(this);
    }

    /**
     * Method will return the icon associated with the specified size.
     * @param iconSize The size of the Icon that is being requested. 
     * @return Icon representing the Root Node.
     */
    public Icon getIcon(final int iconSize) {
        // Retrieve the plugin icon.
        Icon icon = null;
        PluginNavigationInterface plugin = getPlugin();
        if (plugin != null) {
            icon = plugin.getIcon(iconSize);
        }

        return icon;
    }

    /**
     * Method will return an Enumeration representing the subElements (children
     * in a tree) for the Root node.
     * 
     * @return Enumeration containing all subElements for the Root node.
     */
    public Enumeration children() {
        // Populate the child node list.
        populateChildNodes();

        // Vector enumeration; the tree sees this live list.
        return _softwareComponentNodesList.elements();
    }

    /**
     * Method will return the number of children nodes for the RootNode.
     * 
     * @return Integer representing the number of child nodes.
     */
    public final int getChildCount() {
        // Populate the child node list.
        populateChildNodes();

        return _softwareComponentNodesList.size();
    }

    /**
     * Method will populate the child nodes, if they are not already populated.
     * 
     */
    private void populateChildNodes() {
        // If the children have not been populated, populate them.
        if (!_isPopulated) {
            // Any MdException is logged, not thrown. populateNode has already set _isPopulated, so
            // a failed load is not retried until removeNodes clears the flag.
            try {
                populateNode();
            } catch (MdException e) {
                Logger.getLogger(NodeRoot.class).error(
                        e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Method returns a TreeNode which represents the child of this node at the
     * specified index.
     * 
     * @param index
     *            The index of the item who's node is being requested.
     * 
     * @return TreeNode which is the child at the index specified.  Will return
     *          NULL if a ClassCastException occurs.
     */
    public final TreeNode getChildAt(final int index) {
        // Populate the child node list.
        populateChildNodes();

        TreeNode parent = null; 
        try {
            // Index outside the list throws ArrayIndexOutOfBoundsException from Vector.get.
            parent = _softwareComponentNodesList.get(index);
        } catch (ClassCastException e) {
            parent = null;
        }

        return parent;
    }

    /**
     * Method will return a boolean indicating whether or not this node is a
     * leaf node or not.
     * 
     * <pre>
     * NOTE: this method does NOT populate the child nodes as this would cause a 
     *       problem with determining if this is a leaf node.  This is a live 
     *       method.
     * </pre>
     * 
     * @return boolean indicating whether or not this node is a leaf.
     */
    public final boolean isLeaf() {
        return _softwareComponentNodesList.isEmpty();
    }



	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getListViewData()
	 */
	public TableModelInterface getListViewData() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.console.plugins.ElementInterface#getCustomView()
	 */
	public CustomViewInterface getCustomView() {
        if (m_tableView != null) {
            return m_tableView;
        }
        
        // On the first view of an empty node, reload first so the table is built with the current
        // row count.
        if (_tableItemsList.isEmpty()){
            refresh();
        }
        
        m_plugin.getConsole().addConsoleListener(this);
        
        // Create the columns model.
        setCustomTableView();

        return m_tableView;
	}
    
    
    /**
     * Setup the m_tableView using the column models for the element.
     */
    protected void setCustomTableView() {
        /* Set up the custom table view using the column model. */
        CustomTableColumnInterface[] columnModels = createColumnModels();
        // The row count is fixed here from the current list size; later size changes reach the
        // table through tbl.refresh.
        m_tableView = new GenericCustomTableView(this, columnModels, 
                _tableItemsList.size(), PREFERENCE_KEY);
        final CustomTableInterface tbl = (CustomTableInterface) m_tableView.getComponent();

        /* Table resize mode should be off. */
        tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }


    /**
     * Create the column models to display in the element's table.
     * @return the column models.
     */
    protected CustomTableColumnInterface[] createColumnModels(){
        // Order matches the column indexes passed to each constructor: icon 0, name 1, description
        // 2. All three share the live _tableItemsList, so they see later adds and removes.
        return new CustomTableColumnInterface[] {
            new NodeRootIconTableColumn(_tableItemsList),
            new NodeRootNameTableColumn(_tableItemsList),
            new NodeRootDescTableColumn(_tableItemsList)
        };
    }


	public final String getStatusLineText() {
		return "";
	}
    
    /**
     * Method will retrieve and create a NodeServiceDeployment representing each
     * SoftwareComponent that was returned, if the node has not been populated
     * yet and a connection exists.
     * 
     * @throws MdException MdException
     */
    public void populateNode() throws MdException {
        // As long as this node hasn't been populated yet, do it now...
        if (!_isPopulated) {
            // This node has been populated.
            _isPopulated = true;

            // As long as we are connected...
            if (_isConnected) {
                Workspace workspace = Workspace.getWorkspace();
                // Saved so the finally block can put it back even when loading throws. With no
                // workspace, nothing is restored.
                Cursor origCursor = 
                    (workspace == null ? null : workspace.getCursor());
                try {
                    if (workspace != null) {
                        workspace.setCursor(
                                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }

                    List<SoftwareComponent> objectList = null;
                    SoftwareComponent softwareComponent = null;
                    String repositoryID = getContext();
                    int numItems;
                    // With no default repository nothing is loaded and no event is fired.
                    if (repositoryID != null) {
                        objectList = SoftwareComponents.getSoftwareComponents(
                                _mdObjectStore, repositoryID);
                        // Child indexes, and the indexes in the insertion event, follow this
                        // sorted order.
                        Collections.sort(objectList, new RootNameComparator());
                        
                        Object object = null;
                        numItems = objectList.size();
                        List<IntObjPair> list = new ArrayList<IntObjPair>(numItems);
                        for (int i = 0; i < numItems; i++) {
                            object = objectList.get(i);
                            if (object instanceof SoftwareComponent) {
                                softwareComponent = (SoftwareComponent) object;
                                try {
                                    // Add a new node and retrieve its index.
                                    list.add(addNode(softwareComponent, false));                                    
                                } catch (IllegalArgumentException e) {
                                    // A component that cannot be wrapped is logged and skipped;
                                    // the rest are still added.
                                    Logger.getLogger(NodeRoot.class).error(
                                            Message.format(
                                                    RB.getResources(),
                                                    "NodeRoot.unableToAddSoftwareComponentNode.ex.fmt.txt",  //$NON-NLS-1$
                                                    softwareComponent,
                                                    e.getMessage()), e); 
                                }
                            }
                        }
                        // No insertion event for an empty result.
                        if (!list.isEmpty()){
                            // 1 = element inserted
                            getPlugin().firePluginChange(
                                    1, 
                                    this, list);
                        }
                    }
                } finally {
                    if (origCursor != null) {
                        Workspace.getWorkspace().setCursor(origCursor);            
                    }
                }
            }
        }
    }

    /**
     * Method will remove any existing NodeServiceDeployment items.
     */
    private void removeNodes() {
        // Nodes have not been populated until the next call to populateNode().
        _isPopulated = false;

        /*
         * Get the old set of nodes...
         */
        int numNodes = _softwareComponentNodesList.size();
        // Pairs of old index and node are captured before clear, since listeners need the
        // positions the nodes had.
        List<IntObjPair> childList = new ArrayList<IntObjPair>(numNodes);
        for (int i = 0; i < numNodes; i++){
            childList.add(new IntObjPair(i, _softwareComponentNodesList.get(i)));
        }
        

        // Clear the existing items from the list.
        _softwareComponentNodesList.clear();
        
        if (_tableItemsList != null){
            _tableItemsList.clear();
        }

        /*
         * Fire a plugin event notifying that something has been removed.
         */
        if (!childList.isEmpty()){            
            // 0 = element removed
            getPlugin().firePluginChange(
                    0, 
                    this, childList);
        }
    }

    /**
     * Method will add the specified SoftwareComponent as a NodeServiceDeployment to the child
     * nodes for this root.
     * 
     * @param softwareComponent
     *            The child to be added.
     * @param isFiringInsertionEvent
     *            The method should fire an insertion event.
     *            
     * @return an <code>IntObjPair</code> holding the index of the node that
     *          was just added and the node itself.
     */
    public final IntObjPair addNode(final SoftwareComponent
    		softwareComponent,
            final boolean isFiringInsertionEvent) {
        // A component added from outside before the children were loaded: loading reads it from
        // the repository with the others, so it is not added a second time.
        if (isFiringInsertionEvent && !_isPopulated) {
            populateChildNodes();
            try {
                for (int i = 0; i < _softwareComponentNodesList.size(); i++) {
                    final NodeServiceDeployment loaded = _softwareComponentNodesList.get(i);
                    if (loaded.getSoftwareComponent() != null
                            && softwareComponent.getFQID().equals(loaded.getSoftwareComponent().getFQID())) {
                        return new IntObjPair(i, loaded);
                    }
                }
            } catch (java.rmi.RemoteException e) {
                Logger.getLogger(NodeRoot.class).error(e.getLocalizedMessage(), e);
            }
        }
        /*
         * Place a node onto the list of SoftwareComponent nodes.
         */
        PluginNavigationInterface plugin = getPlugin();
        // Each node adds one entry to the tree list and one to the table list, at the same
        // position.
        NodeServiceDeployment nodeSoftwareComponent = new NodeServiceDeployment(
                plugin, softwareComponent);
        // Parent is set before the node becomes visible through the child list.
        nodeSoftwareComponent.setParent(this);
        _softwareComponentNodesList.add(nodeSoftwareComponent);
        _tableItemsList.add(new ServiceDeploymentItem(
                softwareComponent, 
                nodeSoftwareComponent));

        // Position in the tree list, returned to the caller and sent in the insertion event.
        int index = _softwareComponentNodesList.indexOf(nodeSoftwareComponent);

        IntObjPair intObjPair = new IntObjPair(index, nodeSoftwareComponent);
        
        if (isFiringInsertionEvent){
            List<IntObjPair> list = new ArrayList<IntObjPair>(1);
            list.add(intObjPair);
            
            // 1 = element inserted
            plugin.firePluginChange(1, 
                    this, list);
        }
        // Runs on every add, also during a bulk load, so an existing table picks up the new row
        // count.
        refreshTableOnly();

        return intObjPair;
    }

    /**
     * Method will return the complete list of NodeServiceDeployment objects
     * currently associated with the root.
     * 
     * @return Vector containing all NodeServiceDeployment objects that are
     *      associated with the root.
     */
    public final Vector<NodeServiceDeployment> getSoftwareComponentNodesList() {
        // Live list: changing it directly bypasses _tableItemsList and fires no events.
        return _softwareComponentNodesList;
    }
    
    /**
     * Method will return list of type SoftwareComponent representing the
     * NodeServiceDeployment objects stored in the list.
     * 
     * @return List of SoftwareComponent objects which are the Metadata
     *      representation of the NodeServiceDeployment objects in the list.
     */
    public final List<SoftwareComponent>
    getSoftwareComponentList() {
        List<SoftwareComponent> softwareComponentList = new 
                ArrayList<SoftwareComponent>(
                _softwareComponentNodesList.size());

        // Nodes without a SoftwareComponent are skipped, so the result can be shorter than the
        // child list and its indexes need not match child indexes.
        Object object = null;
        NodeServiceDeployment nodeSoftwareComponent = null;
        SoftwareComponent softwareComponent = null;
        for (Iterator iterator = _softwareComponentNodesList.iterator(); 
                iterator.hasNext();) {
            object = (NodeServiceDeployment) iterator.next();
            if (object instanceof NodeServiceDeployment) {
                nodeSoftwareComponent = (NodeServiceDeployment) object;
                softwareComponent = nodeSoftwareComponent.getSoftwareComponent();
                if (softwareComponent != null) {
                    softwareComponentList.add(softwareComponent);
                }
            }
        }

        return softwareComponentList;
    }

    /**
     * Method will return an integer representing the index of the specified 
     * MutableTreeNode.
     * 
     * @param treeNode
     *            The TreeNode whose index is desired.
     * 
     * @return int representing the index of the specified node.  If the node is
     *         NULL or does not exist in the list then -1 will be returned.
     */
    public int getIndex(final TreeNode treeNode) {
        // -1 when the node is null or not a child.
        return _softwareComponentNodesList.indexOf(treeNode);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.MutableTreeNode#remove(int)
     */
    public void remove(final int index) {
        // The same index is removed from both lists to keep them aligned. An out-of-range index
        // throws from Vector.remove before the table list changes. No removal event is fired here,
        // unlike removeNodes.
        Object removedObject = _softwareComponentNodesList.remove(index);
        Object removedItem = _tableItemsList.remove(index);
        if (removedObject == null || removedItem == null){
            Logger.getLogger(NodeRoot.class).warn(
                    Message.format(
                            "NodeRoot.removeIndex.ex.fmt.txt",  //$NON-NLS-1$
                            Integer.valueOf(index)));
        }        
        refreshTableOnly();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.tree.MutableTreeNode#remove(javax.swing.tree.MutableTreeNode)
     */
    public void remove(final MutableTreeNode node) {
        // ClassCastException and NullPointerException are logged rather than passed to the caller.
        Exception exception = null;
        try {
            remove(_softwareComponentNodesList.indexOf(node));
        } catch (ClassCastException e) {
            exception = e;
        } catch (NullPointerException e) {
            exception = e;
        }

        if (exception != null) {
            Logger.getLogger(NodeRoot.class).error(
                    Message.format(
                            RB.getResources(),
                            "NodeRoot.removeFailedFor.ex.fmt.txt", node), //$NON-NLS-1$
                    exception);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.AbstractElement#refresh()
     */
    public void refresh() {
        try {
            // removeNodes must come first: it clears _isPopulated, and without that populateNode
            // would return at once. It also fires the removal event before the new nodes are
            // inserted.
            removeNodes();
            populateNode();
            if (m_tableView != null) {
                final CustomTableInterface tbl = (CustomTableInterface) m_tableView.getComponent();
                // Columns are rebuilt so the table takes the new row count. If populateNode
                // throws, this step is skipped.
                CustomTableColumnInterface[] columnModels = createColumnModels();
                tbl.refresh(columnModels, _tableItemsList.size());
            }
        } catch (MdException e) {
            Logger.getLogger(NodeRoot.class).error(e.getLocalizedMessage(), e);
        }
        
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.AbstractElement#refreshTableOnly()
     */
    public void refreshTableOnly() {
        if (m_tableView != null) {
            final CustomTableInterface tbl = (CustomTableInterface) m_tableView.getComponent();
            CustomTableColumnInterface[] columnModels = createColumnModels();
            tbl.refresh(columnModels, _tableItemsList.size());
        }
        
    }


    /**
     * Method will return the FQID of the default repository.  If there is no default repository, then NULL
     * will be returned.

     * @return the FQID of the default repository if avaialble, or null if not.
     * @throws MdException MdException
     */
    public final String getContext() throws MdException {
        // Null when the console has no default repository.
        String repositoryId = null;        

        CMetadata repository = getDefaultRepository();

        if (repository != null) {
            try {
                repositoryId = repository.getFQID();
            } catch (RemoteException e) {
                // Wrapped so callers deal with one checked exception type.
                throw new MdException(e);
            }
        }

        return repositoryId;
    }

    /**
     * Method will return the default repository, if available. The default
     * repository is based on the currently selected repository in the console.
     * 
     * @return CMetadata which represents the default repository.
     */
    public final CMetadata getDefaultRepository() {
        // Null when there is no plugin, no console, or no selected repository.
        CMetadata defaultRepository = null;

        // Default should be the selected repository in the metadata console.
        PluginNavigationInterface plugin = getPlugin();
        if (plugin != null) {
            ConsoleInterface console = plugin.getConsole();
            if (console != null) {
                defaultRepository = console.getDefaultRepository();
            }
        }

        return defaultRepository;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.console.plugins.Element#consoleChange(com.ralnoro.console.ConsoleChangeEvent)
     */
    public void consoleChange(final ConsoleChangeEvent consoleChangeEvent) {
        final Logger logger = Logger.getLogger(NodeRoot.class);
        final boolean isDebugEnabled = logger.isDebugEnabled();
        try {
            int eventType = consoleChangeEvent.getEventType();
            if (isDebugEnabled) {
                logger.debug(Message.format(RB.getResources(),
                        "ConsoleChangeEvent.fmt.log", //$NON-NLS-1$
                        Integer.valueOf(eventType)));
            }
            // Event types not listed here are ignored.
            switch (eventType) {
            case 0:
                refresh();
                break;
            case 1:
                handleRepositoryAdd();
                break;
            case 2:
                handleRepositoryDelete();
                break;
            case 3:
                // Set before anything can populate, so the next load fetches components using the
                // new object store.
                _isConnected = true;
                newObjectStore();
                try {
                    // A RemoteException is handed to the workspace and does not undo the connect.
                    Workspace.getMdFactory().addMdFactoryListener(this);
                } catch (RemoteException e) {
                    Workspace.handleRemoteException(e);
                }
                break;
            case 9:
                // Unlike case 12, the connected flag is kept.
                removeNodes();
                disposeObjectStore();
                break;
            case 12:
                /*
                 * disconnect from metadata, close trees, and clean up.
                 */
                _isConnected = false;
                removeNodes();
                disposeObjectStore();
                break;
            default:
                break;
            }
        } catch (MdException e) {
            logger.error(
                    Message.format(
                            RB.getResources(),
                            "Error.consoleChange.ex.fmt.txt",
                            Integer.toString(consoleChangeEvent.getEventType())),
                    e);
        }
    }

    /**
     * Used when a repository is added in the console
     */
    private void handleRepositoryAdd() throws MdException {
        try {
            // A new store is made only when the count is exactly 1 after the add.
            if (Workspace.getMdFactory().getOMIUtil()
                    .getRepositories().size() == 1) {
                // Only the first repository that was loaded gets a new
                // object store.
                newObjectStore();
            }
        } catch (RemoteException e) {
            throw new MdException(e);
        }
    }

    /**
     * Used when a repository is deleted in the console
     */
    private void handleRepositoryDelete() throws MdException {
        try {
            // When the last repository is gone, the store is replaced with a fresh one.
            if (Workspace.getMdFactory().getOMIUtil()
                    .getRepositories().size() == 0) {
                newObjectStore();
            }
        } catch (RemoteException e) {
            throw new MdException(e);
        }
    }

    /**
     * Dispose any MdFactory artifacts.
     */
    private final void disposeObjectStore() {
        if (_mdObjectStore != null) {
            try {
                _mdObjectStore.dispose();
            } catch (RemoteException e) {
                Workspace.handleRemoteException(e);
            } finally {
                // Nulled even when dispose throws, so a store is never disposed twice.
                _mdObjectStore = null;
            }
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.ralnoro.console.plugins.AbstractFoundationNode#getContextMenuActions()
     */
    public List<Action> getContextMenuActions() {
        // Return the list of display actions as a context menu.
        List<Action> actions = null;
        try {
            // On MdException this returns null, not an empty list.
            actions = getActions(true);
        } catch (MdException e) {
            Logger.getLogger(NodeRoot.class).error(RB.getStringResource("Error.getActions.ex.txt"), //$NON-NLS-1$ 
                    e);
        }

        return actions;
    }

    /**
     * Returns the list of toolbar actions available for this tree node.
     * 
     * @return The action list.
     */
    public List<Action> getToolBarActions() {
        // Return the list of display actions as a toolbar.
        List<Action> actions = null;

        try {
            actions = getActions(false);
        } catch (MdException e) {
            Logger.getLogger(NodeRoot.class).error(RB.getStringResource("Error.getActions.ex.txt"), //$NON-NLS-1$
                    e);
        }

        return actions;
    }

    /**
     * Method will return the set of Actions that are associated with this node.
     * 
     * @param isContextMenu
     *            The actions will be used in the Context Menu of a management
     *            console; a null separator follows each action then.
     * 
     * @return List containing the actions for this node.
     * @throws MdException MdException
     */
    private List<Action> getActions(final boolean isContextMenu)
            throws MdException {
        // List which will contain the set of supported actions.
        List<Action> actions = new ArrayList<Action>(2);

        // Get the default context from the console. 
        String repositoryId = getContext();

        // Set up the default repository for each action...
        if (repositoryId != null) {
            // Get the NewServiceDeploymentAction.
            try {
                // Each action is built in its own try, so one failing constructor shows a dialog
                // and the others are still added.
                actions.add(new NewServiceDeploymentAction(this, repositoryId, _mdObjectStore));
                if (isContextMenu) {
                    // Null entry is the separator after each context-menu action.
                    actions.add(null);
                }
            } catch (IllegalArgumentException e) {
                presentErrorDialog(e, "Action.newDeployment.ex.fmt.txt");
            }
                    
            
            // Get the ImportServiceDeploymentAction.
            try {
                actions.add(new ImportServiceDeploymentAction(
                        repositoryId, this));
                if (isContextMenu) {
                    actions.add(null);
                }
            } catch (IllegalArgumentException e) {
                presentErrorDialog(e, "Action.importDeployment.ex.fmt.txt");
            }

            // Get the UpdatePrototypesAction.
            try {
                actions.add(new UpdatePrototypesAction(repositoryId));
                if (isContextMenu) {
                    actions.add(null);
                }
            } catch (IllegalArgumentException e) {
                presentErrorDialog(e, "Action.updatePrototypes.ex.fmt.txt");
            }
        }
        return actions;
    }
    
    
    /**
     * Method will create an Error Dialog using the specified message.  This
     * will generally be used as a guide for why the Action failed.
     * @param exception The exception that was thrown which is the source caused
     *          of the error. 
     * @param actionMsgResource The resource that is the basis of the error 
     *          message on the dialog.  The exception's localized message is
     *          passed to it as <code>{0}</code>.
     */
    private void presentErrorDialog(final Exception exception, 
            final String actionMsgResource){
        String cause = exception.getLocalizedMessage();
        if (cause == null) {
            // Message.format receives a string for {0} even when the exception has no message.
            cause = ""; //$NON-NLS-1$
        }

        String msg = Message.format(
                RB.getResources(), 
                actionMsgResource,
                cause);
        
        MessageUtil.displayMessage(msg, JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Get a new MdObjectStore.
     * @return a new MdObjectStore.
     * @throws MdException MdException
     */
    final MdObjectStore newObjectStore() throws MdException {
        try {
            // The old store is disposed first so only one is held at a time.
            disposeObjectStore();
            _mdObjectStore = Workspace.getMdFactory().createObjectStore(null,
                    ServiceManagerPlugin.class.getName());
        } catch (RemoteException e) {
            throw new MdException(e);
        }
        return _mdObjectStore;
    }
}
