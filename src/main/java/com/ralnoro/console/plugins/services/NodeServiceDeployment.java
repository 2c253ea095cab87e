package com.ralnoro.console.plugins.services;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.services.deployment.DuplicateServiceDeploymentAction;
import com.ralnoro.console.plugins.services.deployment.ExportServiceDeploymentAction;
import com.ralnoro.console.plugins.services.deployment.ioc.ExportDeploymentAction;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
	A NodeServiceDeployment object represents one service deployment within the
 NodeRoot JTree. A service deployment is
	represented by metadata type software component.
	@see com.ralnoro.console.plugins.services.NodeRoot
*/

public final class NodeServiceDeployment extends AbstractFoundationNode
		implements AddTreeNodeInterface {
	/**
		Table displayed by this node when in list mode
	*/
	protected GenericCustomTableView m_tableView;
	/**
		Key for storing the last-used table column setup
	*/
	protected static final String PREFERENCE_KEY =
		"FoundationManager.NodeServiceCustomTable";
	/**
		The metadata software component object corresponding to a service
		deployment.  The service deployment represented by this node is
		a particular metadata software component object depending on the
		service.
	*/
	private com.ralnoro.metadata.remote.SoftwareComponent _softwareComponent;
	/**
	 * Null until getPropertyTabs() first runs, so getMetadataObject() with no argument returns
	 * null before then.
	 */
	private com.ralnoro.metadata.remote.SoftwareComponent _softwareComponentCopy;
	/**
	 * Kept parallel with _tableItemsList: index i in both lists refers to the same tree, and
	 * remove() relies on this.
	 */
	private final Vector<NodeGroup> _treesList = new Vector<NodeGroup>(5);
	/**
	 * Re-entrancy guard: addNode() fires plugin changes and table refreshes, and listeners may
	 * call children() or isLeaf(), which call populateNode() again.
	 */
	private boolean _populatingNode;
	/**
	 * The column models hold this same list object, so a refresh sees its current rows without
	 * being handed a new list.
	 */
	private final List<GroupItem> _tableItemsList = new ArrayList<GroupItem>(5);
/**
	Constructor

	Creates a NodeServiceDeployment.
	@param plugin service manager plugin
	@param softwareComponent the metadata software component
*/
public NodeServiceDeployment(PluginNavigationInterface plugin,
		com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) {
	super(plugin);
	setSoftwareComponent(softwareComponent);
}
/**
	Function to set software component instance variable
	@param softwareComponent SoftwareComponent object
*/
public void setSoftwareComponent(
		com.ralnoro.metadata.remote.SoftwareComponent softwareComponent) {
	// The only setter rejects null, so _softwareComponent stays non-null once constructed.
	if (softwareComponent == null) {
		throw new IllegalArgumentException(RB
		    .getStringResource("IllegalArgument.specifySoftwareComponent.ex.txt"));
	}
	_softwareComponent = softwareComponent;
}
/**
	Function to retrieve software component instance variable
	@return SoftwareComponent object
*/
public com.ralnoro.metadata.remote.SoftwareComponent getSoftwareComponent() {
	return _softwareComponent;
}
/**
	Function to retrieve reference to metadata object
	@return metadata software component object
	@see com.ralnoro.console.plugins.NodeInterface
*/
public Root getMetadataObject() {
    return getMetadataObject(true);
}
/**
 * Function to retrieve reference to metadata object
 * @param isCopy OM object is copy
 * @return metadata software component object
 */
public Root getMetadataObject(boolean isCopy) {
    return isCopy ? _softwareComponentCopy : _softwareComponent;
}
/**
	Function to retrieve name of this service deployment
	@return name of the software component as a <strong>String</strong>
	@see com.ralnoro.console.plugins.NodeInterface
*/
public String getName() {
	String name = null;
	try {
		name = _softwareComponent == null ? "" : _softwareComponent.getName();
	}
	catch (RemoteException e) {
		Workspace.handleRemoteException(e);
	}
	// Returns null if the remote call failed and the handler returned.
	return name;
}
/**
	refresh the data if needed
*/
public void refresh() {
	// Rebuild the children first so the table refresh below uses the new row count.
	populateNode();
	if(m_tableView != null) {
        CustomTableInterface customTable =
                (CustomTableInterface)m_tableView.getComponent();
        CustomTableColumnInterface[] columnModels = createColumnModels();
        customTable.refresh(columnModels, _tableItemsList.size());
	}
}
/**
	refresh the underlying table data
*/
public void refreshTableOnly() {
    if(m_tableView != null) {
    	CustomTableInterface customTable =
            (CustomTableInterface)m_tableView.getComponent();
    	customTable.refresh(createColumnModels(), _tableItemsList.size());
    }
}
/**
	Acquires the child trees related to this NodeServiceDeployment object.
*/
private void populateNode() {
	if (_populatingNode) {
		return;
	}
	try {
		// A nested call made while a rebuild is running does nothing.
		if (!_populatingNode) {
			_populatingNode = true;
			if (_treesList != null) {
				NodeGroup treeNode;
				com.ralnoro.metadata.remote.Tree tree;
				Iterator it = _treesList.iterator();
				while (it.hasNext()) {
					treeNode = (NodeGroup)it.next();
					tree = treeNode.getTree();
					// Old trees are emptied before their nodes are dropped.
					removeElementsFromTree(tree);
				}
				// Both lists restart empty, so new indices begin at 0 in each.
				_treesList.removeAllElements();
			}
			if(_tableItemsList != null) {
				_tableItemsList.clear();
			}
      	// Sorted with RootNameComparator so tree children and table rows come out in the same
      	// order.
      	List<com.ralnoro.metadata.remote.Tree> trees = _softwareComponent.getSoftwareTrees(true);
      	Collections.sort(trees, new RootNameComparator());
    		Iterator it = trees.iterator();
    		while (it.hasNext()) {
    			com.ralnoro.metadata.remote.Tree tree = (com.ralnoro.metadata.remote.Tree)it.next();
    			// A tree that cannot be added shows a message, and the remaining trees are still
    			// added.
    			try {
    				addNode(tree);
    			}
    			catch (InitializationException e) {
    				MessageUtil.displayMessage(e.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE);
    			}
    		}
		}
	}
	catch (MdException e) {
		MessageUtil.displayMessage(e.getLocalizedMessage(), javax.swing.JOptionPane.ERROR_MESSAGE);
		return;
	}
	catch (RemoteException e) {
		MessageUtil.displayRemoteExceptionMessage(e);
		return;
	}
	finally {
		_populatingNode = false;
	}
}
/**
	Adds a metadata tree object to this node as a child group node
	and as a table item.
	@param tree Tree to be added
  @throws InitializationException When unable to add treenode
*/
public NodeGroup addNode(com.ralnoro.metadata.remote.Tree tree)
		throws InitializationException {
	NodeGroup node = null;
	try {
		if (_treesList != null) {
			node = new NodeGroup(getPlugin(), tree);
			// Appended at the end, so index is normally size - 1, and the same position is used
			// for insert() and for the event.
			_treesList.addElement(node);
			int index = _treesList.indexOf(node);
			insert(node, index);
			node.setParent(this);

			List<IntObjPair> childList = new ArrayList<IntObjPair>(1);
			IntObjPair ioPair = new IntObjPair(index, node);
			childList.add(ioPair);
			PluginInterface plugin = getPlugin();
			// Listeners receive this node plus the (index, child) pair of the new node.
			plugin.firePluginChange(1,
					this, childList);
		}
		// The table row is appended at the same index as the tree child.
		_tableItemsList.add(new GroupItem(tree, node));
	}
	catch (IllegalArgumentException e) {
		throw new InitializationException(e, RB
		    .getStringResource("NodeServiceDeployment.unableToAddTreeNode.ex.txt"));
	}
	// Runs once per added tree, including during populateNode().
	refreshTableOnly();
	return node;
}
/**
	Function to retrieve the icon that is used to represent this service deployment
	@param size Size of the icon to retrieve
	@return icon as an <strong>Icon</strong>
	@see com.ralnoro.console.plugins.NodeInterface
*/
public Icon getIcon(int size) {
	return SoftwareComponent.getIcon(size, false);
}
/**
	Returns an array of actions to be used on the toolbar associated
	with this node.
	@return list of actions as a <strong>List</strong>, or null if no toolbar
	@see com.ralnoro.console.plugins.NodeInterface
*/
public List getToolBarActions() {
	// Stays null when the actions cannot be built.
	List<Action> actions = null;
	try {
		actions = getActions(false);
	}
	catch (MdException e) {
        Logger.getLogger(
	        NodeServiceDeployment.class).error(
	        	RB.getStringResource("Error.getActions.ex.txt"), e);
	}
	return actions;
}
/**
	Returns a <strong>String</strong>  that will appear in the status
line of the console when this node is selected.
	@return status line for this node as a <strong>String</strong>
	@see com.ralnoro.console.plugins.NodeInterface
*/
public String getStatusLineText() {
	return "";
}
/**
	Returns an <strong>Enumeration</strong> of the children of this node
	@return children as an <strong>Enumeration</strong>
*/
public Enumeration children() {
	// Loaded lazily; a deployment with no trees asks the metadata again on every call.
	if (_treesList.isEmpty()) {
		getChildLists();
	}
	return _treesList.elements();
}
/**
	Return the number of node children for this node
	@return number of child nodes as an <strong>int</strong>
*/
public int getChildCount() {
	return _treesList == null ? 0 : _treesList.size();
}
/**
	This method is invoked to determine if a tree node is about to expand.
	It provides logic to fill in the child nodes of this node.
	@param event event causing the will expand event
	@exception ExpandVetoException to veto the pending action
*/
public void willExpand(TreeExpansionEvent event)
		throws ExpandVetoException {
	super.willExpand(event);
	getChildLists();
}
/**
	Returns the default True/False value for whether this is a leaf
	on a tree.
*/
public boolean isLeaf() {
	// Loading here lets the tree know whether to draw an expander; with no trees, each call goes
	// back to the metadata.
	getChildLists();
	return getChildCount() == 0;
}
/**
	When in the list mode this will provide a list of items that this
	node provides
*/
public TableModelInterface getListViewData() {
	// List data is supplied through getCustomView() instead.
	return null;
}
/**
	Gets the current custom list view
	@return CustomViewInterface  
	@see com.ralnoro.console.plugins.NodeInterface
*/
public CustomViewInterface getCustomView() {
	// The view is built once and reused; the console listener is registered only on that first
	// build.
	if (m_tableView != null) {
		return m_tableView;
	}
	if(_tableItemsList.isEmpty()) {
		refresh();
	}
	m_plugin.getConsole().addConsoleListener(this);
	setCustomTableView();
	return m_tableView;
}
protected void setCustomTableView() {
	// The row count is a snapshot; later changes reach the table through refreshTableOnly().
	m_tableView = new GenericCustomTableView(
			this,
	    createColumnModels(),
	    _tableItemsList.size(),
	    PREFERENCE_KEY);
	    
	((CustomTableInterface)m_tableView.getComponent())
	    .setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
}
protected CustomTableColumnInterface[] createColumnModels() {
	// Columns are icon, name and description, at indices 0, 1 and 2, all reading the shared row
	// list.
	final CustomTableColumnInterface[] columnModels =
		new CustomTableColumnInterface[] {
			new NodeServiceDeploymentIconTableColumn(_tableItemsList),
		  new NodeServiceDeploymentNameTableColumn(_tableItemsList),
		  new NodeServiceDeploymentDescTableColumn(_tableItemsList)
		};
	return columnModels;
}
/**
	Returns the child <strong>TreeNode</strong> at index <strong>childIndex</strong>
	@return child as a <strong>TreeNode</strong>
*/
public TreeNode getChildAt(int childIndex) {
	TreeNode treeNode = null;
	// A negative index throws IllegalArgumentException; an index at or past the size throws from
	// Vector.get.
	if (childIndex > -1) {
		treeNode = _treesList.get(childIndex);
	}
	else {
		throw new IllegalArgumentException();
	}
	return treeNode;
}
/**
	Recursively removes the metadata object elements from the tree that
	is passed in.
	@param tree the metadata tree object
	@exception MdException on Metadata exception
*/
private void removeElementsFromTree(com.ralnoro.metadata.remote.Tree tree)
		throws MdException {
	try {
		if (tree != null) {
			// Depth-first, so nested trees are emptied before their parent's lists are cleared;
			// non-Tree entries are not descended into.
			Iterator it = tree.getSubTrees().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof com.ralnoro.metadata.remote.Tree) {
					removeElementsFromTree((com.ralnoro.metadata.remote.Tree)obj);
				}
			}
			tree.getSubTrees().removeAllElements();
			tree.getMembers().removeAllElements();
		}
	}
	catch (RemoteException e) {
		// Wrapped so callers deal only with MdException.
		throw new MdException(e);
	}
}
/**
	Retrieves list of children for this node, if none present.
*/
private void getChildLists() {
	if (_treesList.isEmpty()) {
		populateNode();
	}
}
/**
	Function to return a list of property tabs.
	@return list of tabs as a <strong>List</strong>
	@see com.ralnoro.console.plugins.NodeInterface
*/
public List getPropertyTabs() {
	List<WAPropertyTab> list = new ArrayList<WAPropertyTab>(3);
	Exception exception = null;
	try {
		// A fresh editable copy is made each time the tabs are requested, and it replaces the
		// previous copy; the tabs edit the copy, not _softwareComponent.
		_softwareComponentCopy = (com.ralnoro.metadata.remote.SoftwareComponent)
  	    ServiceManagerPlugin.createNewEditableObject(_softwareComponent,
  			  NodeServiceDeployment.class.getName());
		GeneralPropertyView generalView = new GeneralPropertyView(
				_softwareComponentCopy,
				ViewType.TYPE_EDIT,
				SoftwareComponent.getIcon(48, false),
				new ValidateServiceDeployment(getContext()));
		generalView
		    .setHelpTopic(HelpKeys.get("t.servicedeploymentgeneraltab.help"));
		list.add(generalView);
	  // The remote access tab is added only for components whose class identifier matches this
	  // fixed value.
	  if (Strings.equal(_softwareComponentCopy.getClassIdentifier(),
        "abc7fd619d0dc4a3:2c1e6b:f6cd2758ff:-7ffb", false, false)) {
	    RemoteAccessPropertyTab remoteAccessTab =
	        new RemoteAccessPropertyTab(_softwareComponentCopy,
	                                    ViewType.TYPE_EDIT);
	    list.add(remoteAccessTab);
  	}
  	// After an exception, the list holds only the tabs added before the failure.
  	list.add(new ServiceAttributesPropertyTab(_softwareComponentCopy));
	}
	catch (IllegalArgumentException e) {
		exception = e;
	}
	catch (RemoteException e) {
		MessageUtil.displayRemoteExceptionMessage(e);
	}
	catch (MdException e) {
		MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
	}	  
	finally {
		// Only an IllegalArgumentException is reported here; the other exceptions report in their
		// own catch blocks.
		if (exception != null) {
			MessageUtil.displayMessage(exception.getLocalizedMessage(),
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
	return list;
}
/**
	Function to get the index of the TreeNode
	@param treeNode the TreeNode to find
	@return index as an <strong>int</strong>
*/
public int getIndex(TreeNode treeNode) {
	// Null gives -1, the same as a node that is not found.
	return treeNode == null ? -1 : _treesList.indexOf(treeNode);
}
/**
	Removes the specified tree node from this node's list
	@param node tree node to be removed (MutableTreeNode)
*/
public void remove(MutableTreeNode node) {
	super.remove(node);
	// The index is taken before removal, because removing shifts later elements; the table row at
	// that index is the matching one.
	int index = _treesList.indexOf(node);
	boolean wasRemoved = _treesList.remove(node);
	Object removedObject = _tableItemsList.remove(index);
	if(!wasRemoved || removedObject == null) {
		Logger.getLogger(
				NodeServiceDeployment.class).warn(
						Message.format(RB.getResources(),
			    "NodeServiceDeployment.unableToRemoveNode.ex.fmt.txt", node));
	}
	refreshTableOnly();
}
/**
	Utility function to get the default repository for the console
	@return default repository as a <strong>CMetadata</strong>
*/
public CMetadata getDefaultRepository() {
	// Returns null, with a warning, at the first missing link of plugin, console or repository.
	CMetadata defaultRepository = null;
	PluginNavigationInterface plugin = getPlugin();
	if (plugin == null) {
		Logger.getLogger(
			NodeServiceDeployment.class).warn(
				RB.getStringResource("NodeServiceDeployment.unableToGetPlugin.txt"));
	}
	else {
		ConsoleInterface console = plugin.getConsole();
		if (console == null) {
			Logger.getLogger(
	        NodeServiceDeployment.class).warn(
	              RB.getStringResource("Plugin.noConsole.log"));
		}
		else {
			defaultRepository = console.getDefaultRepository();
			if (defaultRepository == null) {
				Logger.getLogger(
				NodeServiceDeployment.class).warn(
					RB.getStringResource("NodeServiceDeployment.unableToGetDefaultOmrRepositoryFromConsole.txt"));
			}
		}
	}
	return defaultRepository;
}
/**
	Utility function to get the default context for this node.
	The default context is the Fully Qualified Id (FQID) of the default
	repository for the console.
	@return default context as a <strong>String</strong>
	@exception MdException MD Exception
*/
public String getContext()
		throws MdException {
	// An empty string when there is no default repository; the actions are then built with "".
	String repositoryId = "";
	CMetadata defaultRepository = getDefaultRepository();
	if (defaultRepository == null) {
		Logger.getLogger(
			NodeServiceDeployment.class).warn(
				RB.getStringResource("NodeServiceDeployment.unableToGetDefaultOmrRepositoryFromConsole.txt"));
	}
	else {
		try {
			repositoryId = defaultRepository.getFQID();
		}
		catch (RemoteException e) {
			throw new MdException(e);
		}
	}
	return repositoryId;
}
/**
	Returns an array of actions to be placed in context menu displayed when
	this node is right clicked.
	@return list of actions as a <strong>List</strong>, or null
	@see com.ralnoro.console.plugins.NodeInterface
*/
public List getContextMenuActions() {
	List<Action> actions = null;
	try {
		actions = getActions(true);
	}
	catch (MdException e) {
		Logger.getLogger(NodeServiceDeployment.class).error(
			RB.getStringResource("Error.getActions.ex.txt"), e);
	}
	return actions;
}
/**
	Returns an array of actions that can apply to this node.
	@param isContextMenu is the list for a context menu
	@return actions as a <strong>List</strong>
	@exception MdException on metadata exception
*/
private List<Action> getActions(boolean isContextMenu) throws MdException {
	// Capacity hint only.
	final int numActions = 10;
	List<Action> actions = new ArrayList<Action>(numActions);
	String repositoryId = getContext();
	{
		try {
			actions.add(new NewGroupAction(this, repositoryId, _softwareComponent));
			if (isContextMenu) {
				// Null entries are added only to the context-menu list, never to the toolbar list.
				actions.add(null);
			}
		}
		catch (IllegalArgumentException e) {
			presentErrorDialog(e, "Action.newGroup.ex.fmt.txt");
		}
	}
	{
		try {
			actions.add(new DuplicateServiceDeploymentAction(repositoryId, this));
		}
		catch (IllegalArgumentException e) {
			presentErrorDialog(e, "Action.duplicateDeployment.ex.fmt.txt");
		}
	}
	// The export submenu appears only in the context menu.
	if (isContextMenu) {
	  List<Action> exportActions = new ArrayList<Action>(2);
	  try {
		  exportActions.add(new ExportServiceDeploymentAction(repositoryId, this));
		  exportActions.add(new ExportDeploymentAction(_softwareComponent));
		  
		  // The resource label carries a mnemonic marker: the displayed text strips it and
		  // MNEMONIC_KEY takes it.
		  String labelWithMnemonic = RB.getStringResource("Menu.export.txt");
		  SubmenuAction submenuAction = new SubmenuAction(Util.getLabelWithoutMnemonic(
		      labelWithMnemonic),
				  Resources.getImageIcon(RB.getStringResource("Export.image"), 16),
				  exportActions);
		  submenuAction.putValue(Action.MNEMONIC_KEY,
				  Util.getDisplayedMnemonic(labelWithMnemonic));
		  
		  actions.add(submenuAction);
		  if (isContextMenu) {
				actions.add(null);
			}
    }
	  catch (IllegalArgumentException e) {
		  presentErrorDialog(e, "Action.exportDeployment.ex.fmt.txt");
	  }
	}

	{
		try {
      // The delete action needs this node's item from the parent NodeRoot at this node's index; if
      // the parent is not a NodeRoot, the error dialog is shown and no delete action is added.
      NodeRoot nodeRoot = (NodeRoot)getParent();
      int index = nodeRoot.getIndex(this);
      ServiceDeploymentItem item = (ServiceDeploymentItem)nodeRoot
      		.getElementInterface(index);
      List<ServiceDeploymentItem> list = new ArrayList<ServiceDeploymentItem>(1);
      list.add(item);
			DeleteServiceDeploymentAction deleteAction = new
			    DeleteServiceDeploymentAction(list);
			actions.add(deleteAction);
		}
		catch (IllegalArgumentException e) {
		  presentErrorDialog(e, "Action.deleteDeployment.ex.fmt.txt");
		}
		catch (ClassCastException e) {
		  presentErrorDialog(e, "Action.deleteDeployment.ex.fmt.txt");
		}
	}
	
	if (isContextMenu) {
		actions.add(null);
	}
	
	return actions;
}
/**
	Deletes this service deployment from its parent node and notifies
	the plugin of the removal.

	@exception ServiceException if the parent is not a NodeRoot
*/
public void delete()
		throws ServiceException {
	try {
		// The index is read before removal, since getIndex() can no longer find this node
		// afterwards; the event carries the old index.
		NodeRoot parentNode = (NodeRoot)getParent();
		int indexToRemove = parentNode.getIndex(this);
		parentNode.remove(this);

		List<IntObjPair> childList = new ArrayList<IntObjPair>(1);
		IntObjPair ioPair = new IntObjPair(indexToRemove, this);
		childList.add(ioPair);
		PluginInterface plugin = parentNode.getPlugin();
		plugin.firePluginChange(0,
				parentNode, childList);
	}
	catch (ClassCastException e) {
		throw new ServiceException(e, RB
		    .getStringResource("NodeServiceDeployment.unableToDelete.ex.txt"));
	}
}
/**
	Presents an error message to the user when an action could not be
	created for this deployment
	@param exception Exception to give error on
	@param actionMsgResource message format resource key
*/
private void presentErrorDialog(
		Exception exception,
		String actionMsgResource) {
	// A null message becomes "" before it is formatted.
	String cause = exception.getLocalizedMessage();
	if (cause == null) {
		cause = "";
	}
	MessageUtil.displayMessage(Message.format(RB.getResources(),
	    actionMsgResource, cause), javax.swing.JOptionPane.ERROR_MESSAGE);
}
}
