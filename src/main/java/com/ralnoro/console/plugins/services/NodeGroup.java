package com.ralnoro.console.plugins.services;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Service deployment group tree node.
 */
final class NodeGroup extends AbstractFoundationNode
{
    protected GenericCustomTableView m_tableView;

    /**
     * Key passed to GenericCustomTableView together with this node as the table's owner.
     */
    protected static final String PREFERENCE_KEY = "FoundationManager.NodeGroupCustomTable";

    /** Metadata object. */
    private com.ralnoro.metadata.remote.Tree _tree;
    /** Copy of metadata object for editing purposes. */
    private com.ralnoro.metadata.remote.Tree _treeCopy;

    /**
     * Children of this node in display order. Null means members have never been loaded;
     * getChildLists uses that to decide whether to populate, and getMembersList replaces null with
     * an empty list.
     */
    private List<NodeDeployedComponent> _membersList;

    /** List of instances of {@link ServiceItem} or its descendents. */
    private final List<ServiceItem> _tableItemsList = new ArrayList<>(10);

    /**
     * Set while populateNode adds members, so a nested populateNode call made meanwhile returns
     * without reloading.
     */
    private boolean _populatingNode;

    /**
     * Creates a tree node for the given tree object.
     *
     * @param plugin the plugin to use.
     * @param tree The tree object.
     * @throws InitializationException If the tree parameter is invalid.
     */
    NodeGroup(PluginNavigationInterface plugin, com.ralnoro.metadata.remote.Tree tree) throws InitializationException
    {
        super(plugin);
        setTree(tree);
    }

    /**
     * Returns whether this node is a leaf. The leaf is the last node on the
     * branch.
     *
     * @return {@code true} if this node is a leaf, {@code false} if not.
     */
    @Override
    public boolean isLeaf()
    {
        // A group whose members have not been loaded yet, or that has none, reports itself as a
        // leaf.
        return _membersList == null || _membersList.isEmpty();
    }

    /**
     * Removes the specified child node from this node.
     *
     * @param node Node to be removed
     */
    @Override
    public void remove(MutableTreeNode node)
    {
        // The child list and the table are kept in step: the node leaves the member list and its
        // matching ServiceItem leaves the table before the table redraws.
        super.remove(node);
        List<NodeDeployedComponent> members = getMembersList();
        members.remove(node);
        // Remove entry from table.
        List<ServiceItem> serviceItemsList = getServiceItems();
        int numServices = serviceItemsList.size();
        if (node instanceof NodeDeployedComponent)
        {
            DeployedComponent deployedComponent = ((NodeDeployedComponent)node).getDeployedComponent();
            if (deployedComponent != null)
            {
                ServiceItem serviceItem = null;
                for (int i = 0; i < numServices; i++)
                {
                    serviceItem = serviceItemsList.get(i);
                    // Rows are matched by deployed component, not by node. Only the first match is
                    // removed, and the break also keeps the loop from reading past the size cached
                    // before removal.
                    if (deployedComponent.equals(serviceItem.getDeployedComponent()))
                    {
                        serviceItemsList.remove(serviceItem);
                        break;
                    }
                }
            }
        }
        refreshTableOnly();
    }

    /**
     * Removes this node from its parent node and notifies the plugin.
     *
     * @throws ServiceException if the node cannot be deleted.
     */
    public void delete() throws ServiceException
    {
        try {
            // A parent that is not an AbstractNode ends in the ServiceException below.
            AbstractNode parentNode = (AbstractNode)getParent();
            // The index must be read before removal, because afterwards getIndex no longer finds
            // this node.
            int indexToRemove = parentNode.getIndex(this);
            parentNode.remove(this);

            List<IntObjPair> childList = new ArrayList<>(1);
            IntObjPair ioPair = new IntObjPair(indexToRemove, this);
            childList.add(ioPair);
            // Listeners receive the removed child together with its former index.
            parentNode.getPlugin().firePluginChange(0, parentNode, childList);
        }
        catch (ClassCastException e) {
            throw new ServiceException(e,
                                       RB.getStringResource("NodeGroup.unableToDelete.ex.txt"));
        }
    }

    /**
     * Sets the current tree object.
     *
     * @param tree Tree object.  Cannot be null.
     * @throws InitializationException If the tree parameter is invalid.
     */
    public void setTree(com.ralnoro.metadata.remote.Tree tree) throws InitializationException
    {
        // The constructor relies on this check, so _tree is never null on a constructed node.
        if (tree == null)
        {
            throw new InitializationException(RB.getStringResource("NodeGroup.nonNullTreeRequired.ex.txt"));
        }
        _tree = tree;
    }

    /**
     * Returns the metadata object associated with this node.
     *
     * @return The tree object.
     */
    public com.ralnoro.metadata.remote.Tree getTree()
    {
        return _tree;
    }

    /**
     * Returns the editable copy of the underlying metadata object, if any.
     *
     * @return Copy of metadata object.
     */
    @Override
    public Root getMetadataObject()
    {
        return getMetadataObject(true);
    }

    /**
     * Returns the underlying metadata object, if any.
     *
     * @param isCopy Flag indicating that a copy of the metadata object
     * should be returned; if {@code false}, the original metadata
     * object is returned.
     * @return Copy of metadata object, if {@code isCopy} is {@code true};
     * otherwise, the original metadata object.
     */
    public Root getMetadataObject(boolean isCopy)
    {
        // The copy is assigned only by getPropertyTabs, so this returns null for isCopy true until
        // property tabs have been built.
        return (isCopy ? _treeCopy : _tree);
    }

    /**
     * Get the name of the node.
     *
     * @return The name of this node--the underlying metadata object name.
     */
    @Override
    public String getName()
    {
        String name = null;
        try
        {
            name = (_tree == null ? "" : _tree.getName());
        }
        catch (RemoteException e)
        {
            // After the workspace handles the failure, null is returned rather than an empty name.
            Workspace.handleRemoteException(e);
        }
        return name;
    }

    /**
     * Repopulates this node and refreshes the table.
     */
    @Override
    public void refresh()
    {
        // Sets data model for the panel
        populateNode();
        // Unlike refreshTableOnly, this reloads members from metadata first, so the row count
        // below reflects the fresh list.
        if (m_tableView != null)
        {
            CustomTableInterface customTable =
                (CustomTableInterface)m_tableView.getComponent();
            CustomTableColumnInterface[] columnModels = createColumnModels();

            // Column models are rebuilt on every refresh, but they read _tableItemsList directly,
            // so only the row count needs passing.
            customTable.refresh(columnModels, _tableItemsList.size());
        }
    }

    /**
     * Refreshes the table but does not obtain the list of service registries.
     */
    @Override
    public void refreshTableOnly()
    {
        if (null != m_tableView)
        {
            CustomTableInterface customTable =
                (CustomTableInterface)m_tableView.getComponent();
            CustomTableColumnInterface[] columnModels = createColumnModels();

            customTable.refresh(columnModels, _tableItemsList.size());
        }
    }

    private void populateNode()
    {
        try
        {
            // Failures here are only reported; the lists below are still cleared and repopulated.
            List list = _tree.getMembers(false);
            int numMembers = list.size();
            if (numMembers > 0)
            {
                // Clear the Tree's members at once!
                list.clear();
            }
        }
        catch (final MdException e)
        {
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        catch (final RemoteException e)
        {
            MessageUtil.displayRemoteExceptionMessage(e);
        }
        if (_tableItemsList != null)
        {
            // Both lists are emptied even when the console is offline or a population is already
            // running, so the node then shows no members.
            _tableItemsList.clear();
        }
        if (_membersList != null)
        {
            _membersList.clear();
        }
        boolean consoleIsConnected = false;

        PluginNavigationInterface plugin = getPlugin();
        if (plugin != null)
        {
            ConsoleInterface console = plugin.getConsole();
            if (console != null && console.isConnected())
            {
                consoleIsConnected = true;
            }
        }
        if (!_populatingNode && consoleIsConnected)
        {
            _populatingNode = true;
            Object object = null;
            try
            {
                if (_tree != null)
                {
                    List membersList = _tree.getMembers(true);
                    // Members are sorted by name before nodes are added, so children and table
                    // rows appear in name order. Only DeployedComponent members become nodes;
                    // other member types are skipped.
                    Collections.sort(membersList, new RootNameComparator());
                    if (! membersList.isEmpty())
                    {
                        Iterator iterator = membersList.iterator();
                        while (iterator.hasNext())
                        {
                            object = iterator.next();
                            if (object instanceof DeployedComponent)
                            {
                                addNode((DeployedComponent)object);
                            }
                        }
                    }
                }
            }
            catch (MdException ex)
            {
                MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
            }
            catch (RemoteException ex)
            {
                MessageUtil.displayRemoteExceptionMessage(ex);
            }
            finally
            {
                // Reset in finally so that a metadata or remote failure does not block every later
                // population.
                _populatingNode = false;
            }
        }
    }

    /**
     * Adds a node for a deployed component to this object.
     *
     * @param deployedComponent Deployed component to create node for.
     * @return Created node.
     * @throws MdException if no node could be created.
     */
    public NodeDeployedComponent addNode(DeployedComponent deployedComponent)
        throws MdException
    {
        NodeDeployedComponent node = null;
        PluginNavigationInterface plugin = getPlugin();

        // The factory may return null; then no row or child is added and MdException is thrown
        // below.
        node = NodeDeployedComponentFactory.getNodeDeployedComponent(deployedComponent, plugin);
        if (node != null)
        {
            try
            {
                // Registry nodes get a ServiceRegistryItem row. Any other node type falls through
                // the ClassCastException to a plain ServiceItem row.
                NodeServiceRegistry nodeRegistry = (NodeServiceRegistry)node;
                _tableItemsList.add(new ServiceRegistryItem(deployedComponent, nodeRegistry));
            }
            catch (ClassCastException e)
            {
                _tableItemsList.add(new ServiceItem(deployedComponent, node));
            }
            List<NodeDeployedComponent> members = getMembersList();
            members.add(node);
            // Now let the tree know about the new node.
            int index = members.indexOf(node);
            insert(node, index);
            node.setParent(this);
            List<IntObjPair> childList = new ArrayList<>(1);
            IntObjPair ioPair = new IntObjPair(index, node);
            childList.add(ioPair);
            plugin.firePluginChange(1, this, childList);
        }
        if (node == null)
        {
            throw new MdException(
                Message.format(
                    RB.getResources(), "NodeGroup.unableToCreateNode.ex.fmt.txt", deployedComponent));
        }
        // Runs once per added node, so populateNode redraws the table once for each member it
        // adds.
        refreshTableOnly();
        return node;
    }

    /**
     * Gets the list view data model for this control.
     *
     * @return {@code null}; this control does not have a list view model.
     */
    public TableModelInterface getListViewData()
    {
        return null;
    }

    /**
     * Gets the items associated with the custom table view.
     *
     * @return A ordered list of service items.  Will be non-{@code null}.
     */
    public List<ServiceItem> getServiceItems()
    {
        return _tableItemsList;
    }

    /**
     * Gets the icon to display for this control.
     *
     * @param sizeInPixels the size, in pixels, of the icon to get.
     * @return The icon to display for this control.
     */
    public Icon getIcon(int sizeInPixels)
    {
        return Tree.getIcon(sizeInPixels, false);
    }

    /**
     * Returns the text to display in the status bar, which shows the
     * number of children of this node.
     *
     * @return Status line information for this control.
     */
    public String getStatusLineText()
    {
        // Loads members on first use, so the count shown is not zero merely because the node was
        // never expanded.
        getChildLists();
        return Message.format(RB.getStringResource("NodeGroup.statusLine.fmt.txt"), Integer.valueOf(getChildCount()));
    }

    /**
     * Gets the list of child nodes to support expansion of this
     * Deployment group node.
     *
     * @return list of child nodes.
     */
    @Override
    public Enumeration children()
    {
        // The first enumeration triggers the load.
        if (_membersList == null)
        {
            getChildLists();
        }
        return new NodeGroupEnumeration();
    }

    /**
     * Returns the number of member nodes.
     *
     * @return int
     */
    @Override
    public int getChildCount()
    {
        return(null == _membersList ? 0 : _membersList.size());
    }

    /**
     * Overrides <code>AbstractNode</code> implementation.
     *
     * @param event to process.
     * @throws ExpandVetoException Thrown by super nodes when expansion
     * cannot take place.
     */
    @Override
    public void willExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        super.willExpand(event);
        // Loading runs after super.willExpand, so a veto thrown there prevents the metadata read.
        getChildLists();
    }

    /**
     * Returns the member node at the given index.
     *
     * @param index int
     * @return javax.swing.tree.TreeNode
     */
    @Override
    public TreeNode getChildAt(int index)
    {
        TreeNode treeNode = null;
        // A negative or out-of-range index returns null rather than throwing.
        if (index > -1)
        {
            List<NodeDeployedComponent> members = getMembersList();
            int numMembers = members.size();
            if (numMembers > 0 && index < numMembers)
            {
                treeNode = (TreeNode) members.get(index);
            }
        }
        return(treeNode);
    }

    private void getChildLists()
    {
        // Only the first call populates. Later expansions reuse the lists even if that first
        // population found nothing or failed; refresh is what reloads them.
        if (_membersList == null)
        {
            // Creating the member list before populateNode marks the node as loaded, so a children
            // call made during population does not come back here.
            getMembersList();    // make sure these lists are instantiated
            _tableItemsList.clear();
            populateNode();
        }
        return;
    }

    List<NodeDeployedComponent> getMembersList()
    {
        if (_membersList == null)
        {
            _membersList = new ArrayList<>(5);
        }
        return _membersList;
    }

    /**
     * Return a list of property tabs associated with this node.
     *
     * @return List of property tabs.
     */
    @Override
    public List getPropertyTabs()
    {
        List<WAPropertyTab> list = new ArrayList<>(2);
        try
        {
            // A new editable copy is made on each call, replacing any earlier one, and both tabs
            // edit that same copy.
            _treeCopy = (com.ralnoro.metadata.remote.Tree)ServiceManagerPlugin.
                        createNewEditableObject(_tree, getClass().getName());

            GeneralPropertyView generalView =
                new GeneralPropertyView(_treeCopy,
                                        ViewType.TYPE_EDIT,
                                        Tree.getIcon(48, false));
            generalView.setHelpTopic(HelpKeys.get("t.nodegroupgeneral.help"));
            list.add(generalView);

            // A second property tab for the service attributes.
            list.add(new ServiceAttributesPropertyTab(_treeCopy));
        }
        catch (MdException ex)
        {
            MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
        }
        catch (IllegalArgumentException e)
        {
            // On failure, whatever tabs were built so far are still returned; the list may be
            // empty.
            MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }
        return list;
    }

    /**
     * Performs a service transfer.
     *
     * @param dropItems list containing {@code MetadataTransfererInterface} instances.
     */
    public void drop(java.util.Vector dropItems)
    {
        // Items that are not MetadataTransfererInterface instances, or whose transferable is not a
        // DeployedComponentTransferable, are skipped without a message.
        if (dropItems != null)
        {
            int numItems = dropItems.size();
            Transferable transferable = null;
            DeployedComponentTransferable deployedComponentTransferable = null;
            for (int i = 0; i < numItems; i++)
            {
                Object dropItem = dropItems.get(i);
                if (dropItem instanceof MetadataTransfererInterface)
                {
                    MetadataTransfererInterface transferer =
                        (MetadataTransfererInterface)dropItem;
                    transferable = ((MetadataTransfererInterface)dropItem).getTransferable();
                    if (transferable instanceof DeployedComponentTransferable)
                    {
                        deployedComponentTransferable = (DeployedComponentTransferable)transferable;
                        try
                        {
                            transfer(deployedComponentTransferable);
                        }
                        catch (MdException e)
                        {
                            // A failed item is reported and the loop goes on with the rest. The
                            // message key depends on whether a service or a registry was moved,
                            // and a null detail is replaced so the message has no null text.
                            String detail = e.getLocalizedMessage();
                            if (detail == null)
                            {
                                detail = "";
                            }
                            MessageUtil.displayMessage(
                                Message.format(RB.getResources(),
                                               (deployedComponentTransferable.isService() ?
                                                "ServiceTransferable.transferService.ex.fmt.txt" :
                                                "ServiceTransferable.transferServiceRegistry.ex.fmt.txt"),
                                               transferer.getName(),
                                               detail),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Transfers a service registry or service.
     *
     * @param transferable Transferable from which service registries and/or
     * services are to be copied.
     * @throws MdException if the transfer fails.
     */
    void transfer(DeployedComponentTransferable transferable) throws MdException
    {
        if (transferable != null)
        {
            Exception exception = null;
            try
            {
                // An invalid destination is not an error: the method returns without transferring.
                if (DeployedComponentTransferable.isValidDestination(transferable.getTree(), getTree(), true))
                {
                    DeployedComponentTransferable.transfer(transferable, this);
                }
            }
            catch (IllegalArgumentException e)
            {
                exception = e;
            }
            catch (ClassCastException e)
            {
                exception = e;
            }
            finally
            {
               // Only IllegalArgumentException and ClassCastException are wrapped here; an
               // MdException from the transfer itself leaves exception null and propagates
               // unchanged.
               if(exception!=null)
                   throw new MdException(exception);
            }
        }
        return;
    }

    /**
     * Enumeration of node children, from the last member to the first.
     */
    private class NodeGroupEnumeration implements Enumeration<NodeDeployedComponent>
    {
        private final int numMembers;
        private int currentItem;

        NodeGroupEnumeration()
        {
            super();
            // The size is captured once: members added later are not visited, and removals during
            // enumeration can make get fail.
            numMembers = getMembersList().size();
            currentItem = numMembers - 1;
            return;
        }

        @Override
        public boolean hasMoreElements()
        {
            return currentItem >= 0;
        }

        @Override
        public NodeDeployedComponent nextElement()
        {
            NodeDeployedComponent object = null;
            if (hasMoreElements())
            {
                List<NodeDeployedComponent> members = getMembersList();
                // Post-decrement walks from the last index down to 0; three members yield indexes
                // 2, 1, 0.
                object = members.get(currentItem--);
            }
            else
            {
                throw new NoSuchElementException();
            }
            return object;
        }
    }

    /**
     * Get the custom view for this node.
     *
     * @return The custom table view.
     */
    public CustomViewInterface getCustomView()
    {
        // The view is built once and reused, so the console listener is registered only on the
        // first build.
        if (m_tableView != null)
        {
            return m_tableView;
        }
        // An empty item list triggers a full refresh first, so the view is created with the loaded
        // row count.
        if (_tableItemsList.isEmpty())
        {
            refresh();
        }
        m_plugin.getConsole().addConsoleListener(this);
        setCustomTableView();
        return m_tableView;
    }

    /**
     * Utility method to create the generic table view.
     */
    protected void setCustomTableView()
    {
        CustomTableColumnInterface[] columnModels =
            createColumnModels();
        m_tableView = new GenericCustomTableView(this,
                                                 columnModels,
                                                 _tableItemsList.size(),
                                                 PREFERENCE_KEY);
        CustomTableInterface innerComponent = (CustomTableInterface)m_tableView.getComponent();
        // Columns keep their set widths, 25 pixels for icons and 325 for descriptions, instead of
        // being stretched to the table width.
        innerComponent.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Method to create the column object models for the table.
     */
    protected CustomTableColumnInterface[] createColumnModels()
    {
        // Each column shares _tableItemsList itself, so rows follow later changes without
        // rebuilding the columns. Array order matches each column's own index.
        return new CustomTableColumnInterface[]
        {
            new NodeGroupIconTableColumn(_tableItemsList),
            new NodeGroupNameTableColumn(_tableItemsList),
            new NodeGroupDescTableColumn(_tableItemsList)
        };
    }

    /**
     * Returns the child index of the specified child node.
     *
     * @param treeNode A child of this node.
     * @return Index of the selected child.
     */
    @Override
    public int getIndex(TreeNode treeNode)
    {
        // Returns -1 for null or for a node that is not a member.
        return(treeNode == null ? -1 : getMembersList().indexOf(treeNode));
    }

    /**
     * Gets the context for services part of this deployment group, which is
     * the id of the console's default repository.
     *
     * @throws MdException if the context cannot be determined.
     * @return The context against which services will be created.
     */
    public String getContext() throws MdException
    {
        // Returns "" when the plugin, console or default repository is unavailable, after logging
        // a warning; only a RemoteException is raised, as MdException.
        String repositoryId = "";
        try
        {
            ServiceManagerPlugin plugin = (ServiceManagerPlugin)getPlugin();
            Logger logger = Logger.getLogger(NodeGroup.class);
            if (plugin != null)
            {
                ConsoleInterface console = plugin.getConsole();
                if (console != null)
                {
                    CMetadata defaultRepository = console.getDefaultRepository();
                    if (defaultRepository != null)
                    {
                        repositoryId = defaultRepository.getFQID();
                    }
                    else if (logger != null)
                    {
                        logger.warn(RB.getStringResource(
                                        "NodeGroup.unableToGetDefaultOmrRepositoryFromConsole.txt"));
                    }
                }
                else if (logger != null)
                {
                    logger.warn(RB.getStringResource("NodeGroup.unableToGetConsoleFromPlugin.txt"));
                }
            }
            else if (logger != null)
            {
                logger.warn(RB.getStringResource("NodeGroup.unableToGetPlugin.txt"));
            }
        }
        catch (final RemoteException ex)
        {
            throw new MdException(ex);
        }
        return repositoryId;
    }

    /**
     * Returns the default action to associate with this object.
     *
     * @param selectionModel {@code ListSelectionModel} instance from
     * the associated custom table.
     * @return {@code null}; there is no default action.
     */
    public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel)
    {
        return null;
    }

    /**
     * Returns context menu actions associated with the first current selection.
     *
     * @param selectionModel {@code ListSelectionModel} instance
     * associated with the custom table.
     * @return List of {@code Action} instances.
     */
    public List<Action> getContextMenuActions(ListSelectionModel selectionModel)
    {
        List<Action> contextMenuActionsList = new ArrayList<>(5);
        ServiceItem serviceItem = null;
        int numItems = _tableItemsList.size();
        // Only the lowest selected row determines the actions; with no selection the list is
        // empty.
        for (int i = 0; i < numItems; i++)
        {
            if (selectionModel.isSelectedIndex(i))
            {
                serviceItem = _tableItemsList.get(i);
                break;
            }
        }
        if (serviceItem != null)
        {
            contextMenuActionsList = serviceItem.getContextMenuActions();
        }
        return contextMenuActionsList;
    }

    /**
     * Returns the list of actions for the context menu.
     *
     * @return List of actions for the context menu.
     */
    @Override
    public List<Action> getContextMenuActions()
    {
        return getActions(true);
    }

    /**
     * Returns a list of actions to add to the toolbar for this object.
     * The toolbar actions are the ones that appear in the Tree toolbar (to the left of the table)
     * when this object is selected.
     *
     * @return A list of actions to add to the toolbar.
     * @see #getContextMenuActions
     */
    @Override
    public List<Action> getToolBarActions()
    {
        return getActions(false);
    }

    private List<Action> getActions(boolean isContextMenu)
    {
        int numActions = 10;
        List<Action> actions = new ArrayList<>(numActions);
        PasteAction pasteAction = null;
        // Offer a paste action if the clipboard holds a service that can be transferred here.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The clipboard is read on each call, so the paste action reflects its contents when the
        // menu or toolbar is built.
        Transferable transferable = clipboard.getContents(null);
        if (transferable != null &&
            transferable.isDataFlavorSupported(DeployedComponentTransferable.DATA_FLAVOR_SERVICE))
        {
            try
            {
                DeployedComponentTransferable serviceTransferable =
                    (DeployedComponentTransferable)transferable.getTransferData(
                        DeployedComponentTransferable.DATA_FLAVOR_SERVICE);
                // Paste is offered only for a transferable not yet transferred whose destination
                // is valid for this group; any error is logged and paste is left out.
                if (serviceTransferable != null &&
                    !serviceTransferable.isTransferred() &&
                    DeployedComponentTransferable.isValidDestination(
                        serviceTransferable.getTree(), _tree, false))
                {
                    pasteAction = new PasteAction(serviceTransferable, null, this);
                }
            }
            catch (MdException e)
            {
                Logger.getLogger(NodeGroup.class).error(
                    "Unable to determine if the transfer destination is valid.", e);
            }
            catch (UnsupportedFlavorException e)
            {
                Logger.getLogger(NodeGroup.class).error(
                    Message.format(RB.getResources(),
                                   "NodeGroup.unsupportedDataFlavor.ex.fmt.txt",
                                   DeployedComponentTransferable.DATA_FLAVOR_SERVICE), e);
            }
            catch (IOException e)
            {
                Logger.getLogger(NodeGroup.class).error(
                    Message.format(RB.getResources(),
                                   "NodeGroup.transferDataNotAvailable.ex.fmt.txt",
                                   DeployedComponentTransferable.DATA_FLAVOR_SERVICE), e);
            }
        }
        if (pasteAction != null)
        {
            actions.add(pasteAction);
            if (isContextMenu)
            {
                // Null entries go only into the context-menu list, after the paste action, after
                // the new-item actions and after delete; the toolbar list never holds null.
                actions.add(null);
            }
        }

        try
        {
            // If getContext fails, the new service action is left out and the error is shown; the
            // remaining actions are still built.
            NewServiceAction newServiceAction = new NewServiceAction(this, getContext());
            actions.add(newServiceAction);
        }
        catch (MdException e)
        {
           MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
        }
        catch (IllegalArgumentException e)
        {
           MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
        }

        // Check the software component assigned to our parent so that we can
        // see if we can add an "Add new Service Registry" option.
        TreeNode parentTreeNode = getParent();
        if (parentTreeNode instanceof NodeServiceDeployment)
        {
            NodeServiceDeployment nodeServiceDeployment = (NodeServiceDeployment)parentTreeNode;
            SoftwareComponent softwareComponent = nodeServiceDeployment.getSoftwareComponent();
            if (softwareComponent != null)
            {
                try
                {
                    // Only create a Registry Action if the software component
                    // is not already assocated with an existing registry.
                    if (0 == ServiceRegistry.getRMIRegistryCount(softwareComponent))
                    {
                        // The registry action also requires the parent's software component class
                        // identifier to equal this constant.
                        String classId = softwareComponent.getClassIdentifier();
                        if (Strings.equal(classId, "ABC1234567890", false, false))
                        {
                            try
                            {
                                actions.add(new NewServiceRegistryAction(this, getContext()));
                            }
                            catch (IllegalArgumentException e)
                            {
                                MessageUtil.displayMessage(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                }
                catch (final MdException ex)
                {
                    MessageUtil.displayMetadataExceptionMessage(ex, "Accessing");
                }
                catch (final RemoteException ex)
                {
                   MessageUtil.displayRemoteExceptionMessage(ex);
                }
            }
        }
        if (isContextMenu)
        {
            actions.add(null);
        }

        // Delete Group
        List<GroupItem> list = new ArrayList<>(1);
        // The delete action is always present and acts on this group alone.
        list.add(new GroupItem(getTree(), this));
        actions.add(new DeleteGroupAction(list));
        if (isContextMenu)
        {
            actions.add(null);
        }
        return actions;
    }
}
