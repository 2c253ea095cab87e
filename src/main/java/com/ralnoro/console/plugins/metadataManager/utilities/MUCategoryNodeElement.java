package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupHistoryTypeNodeElement;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeNode;

/**
 * This Class is used to represent a top-level node object of Metadata Utilities
 * In Metadata manager tree, the node hold multiple element depending on how many
 * utilities are provided in MM.
 */
public class MUCategoryNodeElement extends AbstractNode implements ElementInterface {

	/**
	 * This stays null until the node is first expanded or collapsed. Until then getIcon falls back
	 * to the collapsed icon.
	 */
	protected Icon m_nodeIcon = null;	//to hold icons
	protected Icon m_collapsedIcon;		//to hold icon when node is collapsed
	protected Icon m_expandedIcon;		//to hold icon when node is expanded
	protected boolean m_isExpanded = false;	//used to specify whether node is expanded

	//to hold each child nodes as a list
	protected Vector m_jobTypesNodesList; 
	//to hold jobitems like importjob/exportjob/backuptjob
	protected Vector m_jobTypesItemsList; 
	//to hold elements list
	protected Vector m_elementList;	
	//custom table view
	protected GenericCustomTableView m_tableView;

	protected static final String PREFERENCE_KEY = "MetadataManager.MUCategoryCustomTable";
	protected boolean m_includeBackupJobs = false;

	protected ConsoleInterface m_console;
	protected PluginNavigationInterface m_plugin;

	//used for i18n
	protected static WAdminResource bundle = new WAdminResource(MUCategoryNodeElement.class);

	/**
	 * CONSTRUCTOR
	 * 
	 * @param parent parent node that holds the nodes
	 * @param plugin plugin owner that holds the plugin informations
	 */
	public MUCategoryNodeElement(PluginNavigationInterface plugin, NodeInterface parent) {
		super(plugin, bundle.getString("MetadataUtilities.Name.txt"));
		setParent(parent);
		m_console = plugin.getConsole();
		m_plugin = plugin;

		// The same Vector is passed to all three column models and sizes the table, so its
		// contents decide the table rows.
		m_elementList = new Vector(1);
		
		// Only the first character counts, in any case. "True", "yes" and "1" set the flag, while
		// "false" or "no" leave it off.
		String jobsValue = System.getProperty("com.ralnoro.smc.metamgr.serverBackup.backupJobsNode");
		if (jobsValue != null && jobsValue.length() > 0) {
			String tf = jobsValue.toLowerCase().substring(0, 1);
			if ((new String("ty1")).indexOf(tf) > -1) {
				m_includeBackupJobs = true;
			}
		}
		//Get the icon for the node
		setCollapsedIcon(Images.getIcon(Images.FOLDER_ICON));
		setExpandedIcon(Images.getIcon(Images.FOLDER_ICON));
		m_console.addConsoleListener(this);
	}

	/**
	 * This method returns the description for the node
	 * @return the description using the resource bundle
	 */
	public String getDescription() {
		return bundle.getString("JobDefinition.Node.desc.txt");
	}
	
	public Boolean displaysSASMCProperties() { 
		return Boolean.FALSE; 
	}
	
	/**
	 * Tell JTree if the node can have children or not
	 * @return false if it has children; true if no child. 
	 */
	public boolean isLeaf() {
		// The node reports itself as a leaf until the child list has been built and holds at least
		// one node.
		if ((m_jobTypesNodesList == null) || (m_jobTypesNodesList.size() <= 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return the icon for this node
	 * @param iconsize value is not used in the method 
	 */
	public Icon getIcon(int iconsize) {
		// Once expanded or collapsed has run, the icon set there replaces the collapsed default.
		return (m_nodeIcon != null) ? m_nodeIcon : m_collapsedIcon;
	}

	/**
	 * Sets the collapsed icon of the node
	 * @param icon the icon to represent the collapsed node
	 */
	public void setCollapsedIcon(Icon icon) {
		m_collapsedIcon = icon;
	}

	/**
	 * Sets the Expanded icon of the node
	 * @param icon the icon to represent the Expanded node
	 */
	public void setExpandedIcon(Icon icon) {
		m_expandedIcon = icon;
	}

	/**
	 * Sets the icon of the node
	 * @param icon the icon to represent the node
	 */
	public void setIcon(Icon icon) {
		m_nodeIcon = icon;
	}

	/**
	 * Return a table to be displayed in the main window.
	 * @return the table view to be displayed when the node is selected.
	 */
	public CustomViewInterface getCustomView() {
		// The view is built once and reused. Console events 12 and 9 clear it, so the next call
		// rebuilds it.
		if (m_tableView != null)
			return m_tableView;

		// The list is filled only on first use. The row count passed below is fixed from its size
		// at this point.
		if (m_elementList.size() == 0) {
			refresh();
		}
		setCustomTableView();
		return m_tableView;
	}

	/**
	 * Sets customtableview
	 *
	 */
	protected void setCustomTableView() {
		//create column manager
		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[3];
		columnModels[0] = new MUCategoryIconTableColumn(this, m_elementList);
		columnModels[1] = new MUCategoryJobTypeTableColumn(this, m_elementList);
		columnModels[2] = new MUCategoryDescTableColumn(this, m_elementList);
		// PREFERENCE_KEY names where the table's column settings are kept. saveSettings on events
		// 12 and 9 stores them under it.
		m_tableView = new GenericCustomTableView(this, columnModels, m_elementList.size(), PREFERENCE_KEY);
		CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
		customTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Return a model that will display a list of available objects.
	 * @return TableModelInterface 
	 */
	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * Get jobtypes items list
	 * @return m_jobTypesItemsList
	 */
	public Vector getJobTypeItemsList() {
		return m_jobTypesItemsList;
	}

	/**
	 * Get jobtypes nodes list
	 * @return m_jobTypesNodesList
	 */
	public Vector getJobTypesNodesList() {
		return m_jobTypesNodesList;
	}

	/**
	 * Add backup utility name in the node
	 * 
	 */
	protected void _populateNode() {
		//Add server backup node
		BackupHistoryTypeNodeElement bhnode = 
			new BackupHistoryTypeNodeElement(m_plugin, this, bundle.getString("MetadataUtilities.Backup.DName.txt"), MUInterface.BACKUP);
		// The backup node is registered as a tree child and a job type item. It is then also added
		// to m_elementList, so it becomes a table row.
		addNewUtility(bhnode, bundle.getString("MetadataUtilities.Backup.DName.txt"), MUInterface.BACKUP);
		m_elementList.add(bhnode);
	}

	/**
	 * Processes the addition of a new job type node if the JTree is being used.
	 * 
	 * @param displayName
	 * @param identifier
	 */
	protected void addNewUtility(String displayName, String identifier) {
		addJobTypesNode(displayName, identifier);
		addJobTypesItem(displayName, identifier);
	}

	/**
	 * Processes the addition of a new job type node if the JTree is being used.
	 * 
	 * @param node The new job node to add.
	 * @param displayName
	 * @param identifier
	 */
	protected void addNewUtility(MUTypeNodeElement node, String displayName, String identifier) {
		addJobTypesNode(node, displayName, identifier);
		addJobTypesItem(node, displayName, identifier);
	}

	/**
	 * Creates a new job type item and adds it to the item list.
	 * @param displayName the name to display for the node
	 * @param identifier the identifier type for the new node (JOB_TYPE)
	 */
	public MUTypeNodeElement addJobTypesItem(String displayName, String identifier) {
		//Create a new jobtype item node
		MUTypeNodeElement jobTypeItem = new MUTypeNodeElement(m_plugin, this, displayName, identifier);
		return addJobTypesItem(jobTypeItem, displayName, identifier);
	}

	/**
	 * Adds a jobTypeItem object to the internal list that tracks
	 * the job type items.
	 */
	public MUTypeNodeElement addJobTypesItem(MUTypeNodeElement jobTypeItem, String displayName, String identifier) {
		if (m_jobTypesItemsList == null)
			m_jobTypesItemsList = new Vector(0);
		//Add the new node to the job Type Item Vector
		m_jobTypesItemsList.add(jobTypeItem);
		return jobTypeItem;
	}

	/**
	 * Returns the children of the receiver as an Enumeration.
	 * @return enumeration of the receivers children.
	 */
	public Enumeration children() {
		// This needs the child list to exist already. It is null until getChildCount, refresh or
		// addJobTypesNode has built it, and this method does not build it.
		return m_jobTypesNodesList.elements();
	}

	/**
	 * Returns the number of children this node contains
	 * @return the number of children of this node
	 */
	public int getChildCount() {
		_getChildLists();
		return m_jobTypesNodesList.size();
	}

	/**
	 * Returns the child TreeNode at index childIndex.
	 * @return the child TreeNode at index childIndex.
	 */
	public TreeNode getChildAt(int index) {
		// Like children, this does not build the list. The index must be in range, and every child
		// must be an MUTypeNodeElement.
		return (MUTypeNodeElement)m_jobTypesNodesList.get(index);
	}

	/**
	 * Retrieve the children in the tree for this node.
	 */
	protected void _getChildLists() {
		// The lists are built and populated only once. Later reloads go through refresh, which
		// empties and refills these same Vectors.
		if ( (m_jobTypesNodesList == null) || (m_jobTypesItemsList == null) ) {
			m_jobTypesNodesList = new Vector();
			m_jobTypesItemsList = new Vector();
			//Add the utility nodes
			_populateNode();
		}
	}

	/**
	 * @return the index of node in the receivers children.
	 */
	public int getIndex(TreeNode treeNode) {
		return(m_jobTypesNodesList.indexOf(treeNode));
	}

	/**
	 * Add a node to the parent for the selected job type.
	 * 
	 * @param displayName
	 * @param identifier
	 */
	public void addJobTypesNode(String displayName, String identifier) {
		//Create a new jobtype item node to add to the tree
		MUTypeNodeElement node = new MUTypeNodeElement(getPlugin(), this, displayName, identifier);
		addJobTypesNode(node, displayName, identifier);
	}

	/**
	 * Adds a job node to the tree and to the
	 * tree node list.
	 * 
	 * @param node The node to be added to the tree.
	 * @param displayName the name to be added to the JTree
	 * @param identifier The type of node to be added.
	 */
	public void addJobTypesNode(MUTypeNodeElement node,
			String displayName, String identifier) {
		if (m_jobTypesNodesList == null)
			m_jobTypesNodesList = new Vector(0);
		//Add the new node to the node Vector
		m_jobTypesNodesList.add(node);
		// The node is inserted at the last index, so its position in the tree matches its position
		// in m_jobTypesNodesList.
		insert(node, m_jobTypesNodesList.size() - 1);
		node.setParent(this);
	}

	/**
	 * Returns the list of actions that can be used on the Tree node
	 * @return A list of actions that can be used on this Tree node.
	 */
	public List<AbstractAction> getContextMenuActions() {
		// An empty list is returned when no repository is connected or the user is not an
		// administrator.
		List<AbstractAction> contextMenuActionsList = new Vector<AbstractAction>(1);

		// if there's no repository connected to this node, there are no actions
		if (m_console.getDefaultRepository() != null) {
			// restrict initialize view settings to SAS Administrators.
			boolean isAdmin =
				IdentityUtil.isAdministrator(Workspace.getMdFactory());

			if (isAdmin == true) {
				ViewSetInitAction viewSetInitAction =
					new ViewSetInitAction(this, m_console);
				contextMenuActionsList.add(viewSetInitAction);
			}
		}

		return contextMenuActionsList;
	}

	/**
	 * Returns the navigator or tool bar actions.  Deleting utilties 
	 * is not allowed in the navigator or tool bar, so just return the 
	 * full list of actions that the node provides. 
	 *
	 * @return The list of navigator or tool bar actions.
	 */
	public List<AbstractAction> getToolBarActions() {
		// The toolbar shares the context menu list, null entries included, because nulls are not
		// stripped here.
		return getContextMenuActions();
	}

	/**
	 * The element's status line contribution to the console status line.
	 * @return The status line contribution associated with the node.
	 */
	public String getStatusLineText() {
		return null;
	}

	/**
	 * Reloads the utility nodes of this node.
	 */
	public void refresh() {
		MUTypeNodeElement node = null;

		// Each child's object store is disposed before the children are dropped. The store is
		// cleared even if dispose threw a RemoteException.
		if (m_jobTypesNodesList != null) {
			//Remove all the nodes from the tree also
			for (int i = 0; i < m_jobTypesNodesList.size();i++) {
				// dispose the Object Store of all the Job Node Elements
				node = (MUTypeNodeElement)m_jobTypesNodesList.get(i);
				MdObjectStore jobStore = node.getObjectStore();
				if(jobStore != null ) {
					try {
						jobStore.dispose();
					} catch (RemoteException re) {
						Workspace.handleRemoteException(re);
					}
					node.setObjectStore(null);
				}
			}
			// This assumes the item list exists whenever the node list does, which holds when both
			// are built by _getChildLists.
			m_jobTypesNodesList.removeAllElements();
			m_jobTypesItemsList.removeAllElements();
			m_elementList.removeAllElements();
		}
		// This runs even when the lists were never built. addJobTypesNode and addJobTypesItem
		// create them on demand.
		_populateNode();
	}

	/**
	 * Adds tree nodes to the overall console tree when a metadata repository
	 * connection is made at startup.
	 * @param event the console change event to act upon.
	 */
	public void consoleChange(ConsoleChangeEvent event) {
		int evt = event.getEventType();

		// reload the utility nodes on event types 0 and 11
		if ((evt == 0) || 
				(evt == 11)) {
			if ((m_jobTypesNodesList != null) || (m_jobTypesItemsList != null)) {
				// The old children are kept before refresh empties the list. That way the change
				// event can still name them if the reload leaves no children.
				List tempList = new Vector(1);
				//Move the list locally
				tempList.addAll(m_jobTypesNodesList);
				//Refresh the current nodes and items lists
				refresh();
				//Insert family changed event so that console can refresh the metadata tree
				Vector childList = new Vector(1);
				// getChildCount also builds the child lists if they are missing.
				if(getChildCount() > 0){
					//then put the new list in the Vector.
					//fire the change so the tree updates
					for(int i = 0; i < getChildCount(); i++){
						IntObjPair childPair = new IntObjPair(i, (NodeInterface)getChildAt(i));
						childList.add(childPair);
					}
				}
				else {
					for(int i = 0; i < tempList.size(); i++){
						IntObjPair childPair = new IntObjPair(i, (NodeInterface)tempList.get(i));
						childList.add(childPair);
					}
				}
				// Event type 3 is fired with one index and node pair per child, and only when
				// there is at least one pair.
				if (childList.size() > 0) {
					// family changed
					m_plugin.firePluginChange(
							3, this, childList);
				}
			}
		}

		// The column layout is saved before the view is dropped. Otherwise the next rebuild would
		// lose the user's column settings.
		if(evt == 12 || 
				evt == 9) {
			// save any column settings
			if (m_tableView != null) {
				CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
				customTable.saveSettings();
				m_tableView = null;
			}
		}
	}

	/**
	 * Retrieve the parent node.  In this case, it's the utility plugin node.
	 * @return the parent node of this node.
	 */
	public NodeInterface getNode() {
		return (NodeInterface)getParent();
	}

	/**
	 * Called when an item is to be removed from the tree or metadata objects are
	 * being deleted from the repository.
	 * @see com.ralnoro.console.plugins.ElementInterface
	 */
	public void delete() {}

	/**
	 * Called whenever this object is being shutdown in order to perform
	 * cleanup and persist object state.
	 * @see com.ralnoro.console.plugins.ElementInterface
	 */
	public void persist() {}

	/**
	 * JTree fires the tree expansion when a node is collapsed
	 */
	public void collapsed(TreeExpansionEvent arg0) {
		// The superclass handler runs first. After that the icon and the flag follow the tree
		// state.
		super.collapsed(arg0);
		setIcon(m_collapsedIcon);
		m_isExpanded = false;
	}

	/**
	 * JTree fires the tree expansion when a node is expanded
	 */
	public void expanded(TreeExpansionEvent arg0) {
		super.expanded(arg0);
		setIcon(m_expandedIcon);
		m_isExpanded = true;
	}

	/**
	 * Return true if this node is expanded
	 * @return true is node is expanded.
	 */
	public boolean isExpanded() {
		return m_isExpanded;
	}

}
