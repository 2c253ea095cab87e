package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.metadataManager.Images;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.tree.TreeNode;

/**
 * This Class is used to represent a node object of Metadata Utilities.
 * In Metadata manager tree, currently the node holds one element 	 
 */
public class MUTypeNodeElement extends AbstractNode 
implements MUInterface, ElementInterface {

	/**
	 * This same Vector is passed to every column model and sizes the table, so changes here change
	 * the rows.
	 */
	protected Vector m_jobItemsList; //to hold job items as a list
	protected ConsoleInterface m_console;

	// used for creating and keeping Object Store specific to expanding
	//Job Node and is retained till Refresh action is performed.
	protected MdObjectStore m_objectStore = null; 

	//utility name
	protected String m_type;

	//icon for the utility node
	protected Icon m_icon;

	//custom table view
	protected GenericCustomTableView m_tableView;

	protected static final String PREFERENCE_KEY = "MetadataManager.MUTypeNodeCustomTable";

	//used for i18n
	protected static WAdminResource bundle = 	
		new WAdminResource(MUTypeNodeElement.class);

	/**
	 * CONSTRUCTOR
	 * 
	 * @param parent parent node that holds the nodes
	 * @param type utility type (backup/recover etc.)
	 */
	public MUTypeNodeElement(PluginNavigationInterface plugin, NodeInterface parent, String displayName, String type){
		super(plugin, displayName);
		setName(displayName);
		setParent(parent);
		// m_plugin is read here, so the superclass constructor must already have set it.
		m_console = m_plugin.getConsole();
		setUtilityType(type);

		m_jobItemsList = new Vector(1);
		setIcon(Images.getIcon(Images.TOOLS_ICON));
		m_console.addConsoleListener(this);
	}

	/**
	 * Sets the icon of the node
	 * @param icon the icon to represent the node
	 */
	public void setIcon(Icon icon) {
		m_icon = icon;
	}

	/**
	 * Return the icon for this node
	 * @param iconsize value is not used in the method
	 */
	public Icon getIcon(int iconsize) {
		return m_icon;
	}

	/**
	 * Get the description for the node
	 * @return the description via resource string
	 */
	public String getDesc() {
		return (bundle.getString("JobDefinition.Node.desc.txt"));
	}

	public Vector getJobItemsList() {
		return m_jobItemsList;
	}

	/**
	 * Tell JTree if the node can have children or not
	 * @return isLeaf
	 */
	public boolean isLeaf() {
		// The node is always a leaf in the tree. Its job items appear only as table rows, even
		// though children() exposes them.
		return true;
	}

	/**
	 * Tell JTree if the view node does not allow child nodes
	 * @return false, the node allows no children.
	 */
	public boolean getAllowsChildren() {
		return false;
	}

	/**
	 * Get the type of the node
	 * @return type (backup/recover etc.)
	 */
	public String getType(){
		return m_type;
	}

	/**
	 * Set the type of the node i.e. backup/recover etc.
	 * @param type the utility name
	 */
	public void setUtilityType(String type){
		m_type = type;
	}

	/**
	 * Get the type of the node
	 * @return type (backup/recover etc.)
	 */
	public String getUtilityType() {
		return m_type;
	}

	/**
	 * Return a table to be displayed in the main window.
	 * @return a CustomTableInterface
	 */
	public CustomViewInterface getCustomView() {
		if (m_tableView != null)
			return m_tableView;
		// The view is created with the current row count first. If the list is empty, the refresh
		// below then pushes the loaded rows into this new table.
		CustomTableColumnInterface[] columnModels = createColumnModels();
		m_tableView = new GenericCustomTableView(this, columnModels, m_jobItemsList.size(), PREFERENCE_KEY);
		if (m_jobItemsList.size() == 0) {
			refresh();
		}
		CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
		customTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		return m_tableView;
	}

	/**
	 * Create the column models for the mapping view.
	 * @return the models
	 */
	protected CustomTableColumnInterface[] createColumnModels() {
		CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[3];
		columnModels[0] = new MUTypeNodeIconTableColumn(this, m_jobItemsList);
		columnModels[1] = new MUTypeNodeNameTableColumn(this, m_jobItemsList);
		columnModels[2] = new MUTypeNodeDescTableColumn(this, m_jobItemsList);
		return columnModels;
	}

	/**
	 * Return a model that will display a list of objects.
	 * @return TableModelInterface or null
	 * @see com.ralnoro.console.plugins.ElementInterface
	 */
	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * Add the JobDefinition to the utility node's 
	 * list of job items.
	 * 
	 * @return the new JobItemInterface
	 */
	public JobItemInterface addJobItem(String type, JobDefinition job) {
		JobItemInterface jobItem = new JobItem(this, type, job);
		m_jobItemsList.add(jobItem);
		return jobItem;
	}

	/**
	 * Returns the children of the receiver as an Enumeration.
	 * @return enumeration of the receivers children.
	 */
	public Enumeration children() {
		return m_jobItemsList.elements();
	}

	/**
	 * Returns the number of children this node contains
	 * @return the number of children of this node
	 */
	public int getChildCount() {
		// no children are to be displayed if we're not signed in
		// to a repository
		if (m_console.getDefaultRepository() == null) {
			// Without a repository, zero children are reported, even if job items are still held.
			return 0;
		}
		return m_jobItemsList.size();
	}

	/**
	 * This retrieves the index number of the specified tree
	 * node in this node's list of children.
	 * @return the index of node in the receivers children.
	 */
	public int getIndex(TreeNode treeNode) {
		return(m_jobItemsList.indexOf(treeNode));
	}

	/**
	 * This retrieves the index number of the specified job
	 * item node in this node's list of children.
	 * @return the index of node in the receivers children.
	 */
	public int getIndex(JobItem jitem) {
		return(m_jobItemsList.indexOf(jitem));
	}
	/**
	 * Returns the list of actions that can be used on the utilities node
	 * @return A list of actions that can be used on this utility node.
	 */
	public List getContextMenuActions() {
		//Create a contextual action that will be used to create a new definition
		List contextMenuActionsList = new Vector(1);
		// if there's no repository connected to this node, there are no actions
		if (m_console.getDefaultRepository() != null) {
			// The new-definition action is offered only while a repository is connected. It is
			// created for this node's utility type.
			NewDefinitionAction newAction = new NewDefinitionAction
			(null, this, m_console, getType());
			contextMenuActionsList.add(newAction);
		}
		return contextMenuActionsList;
	}
	/**
	 * Returns the navigator or tool bar actions: the contextual
	 * actions without any null entries.
	 *
	 * @return The list of navigator item tool bar actions.
	 */
	public List getToolBarActions() {
		List list = getContextMenuActions();
		//Remove any invalid actions from the list
		while (list.contains(null)) {
			list.remove(null);
		}
		// The context menu builds a new list on each call, so removing entries here does not
		// change the context menu.
		return list;
	}

	/**
	 * Remove this job from the list of JobItems.
	 */
	public void deleteJob(JobItem jitem) {
		m_jobItemsList.remove(jitem);
	}

	/**
	 * The element's status line contribution to the console status line.
	 * @return The status line contribution associated with the element.
	 */
	public String getStatusLineText() {
		return null;
	}

	/**
	 * Reloads the job items of this utility node from the
	 * metadata repository.
	 */
	public void refresh() {
		// The list is emptied even without a repository, so the table is left with zero rows.
		m_jobItemsList.removeAllElements();
		if (m_console.getDefaultRepository() != null) {
			_populateNode();
		}
		// this will refresh the table, nothing else should matter
		if (m_tableView != null) {
			CustomTableInterface customTable = (CustomTableInterface) m_tableView.getComponent();
			CustomTableColumnInterface[] columnModels = createColumnModels();
			// New column models are built around the same list, and the table is given the new row
			// count.
			customTable.refresh(columnModels, m_jobItemsList.size());
		}
	}

	/**
	 * Refreshes the job items on console changes and saves
	 * the column settings when required.
	 * @param event the console change event to act upon.
	 */
	public void consoleChange(ConsoleChangeEvent event) {
		int evt = event.getEventType();
		// The list is created in the constructor, so this check passes once construction is done.
		if ((evt == 0) ||
				(evt == 11)) {
			if (m_jobItemsList != null) {
				refresh();
			}
		}
		// Events 4 and 9 save the settings and drop the cached view, and getCustomView rebuilds it
		// on the next call.
		if(evt == 4 ||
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
	 * Retrieve the parent node.  In this case, it's the utility node
	 * @return the parent node of this node.
	 */
	public NodeInterface getNode() {
		return (NodeInterface)getParent();
	}

	/*
	 * Called when an item is to be removed from the tree or metadata objects are
	 * being deleted from the repository.
	 * @see com.ralnoro.console.plugins.ElementInterface
	 */
	public void delete() {

	}

	/*
	 * Called whenever this object is being shutdown in order to perform
	 * cleanup and persist object state.
	 * @see com.ralnoro.console.plugins.ElementInterface
	 */
	public void persist() {

	}

	/**
	 * Populate the job node with the jobs of this utility type
	 * from the default repository.
	 */
	public void _populateNode(){

		List jobList = null;
		String type = "Job";
		//Flags to fill in the properties requested in the template  
		int flags = 388;

		String strTemplate = bundle.getString("JobDefinition.Template.notrans");
		String strSelect = null;
		//Selection criteria build based on the job type that is specified for Utility nodes
		strSelect = bundle.formatString("AllJobs.Select.notrans", m_type); 
		String options = strTemplate + strSelect;
		// The wait cursor is reset on the failed-lookup return and at the normal end.
		MainConsole.getWorkspace().setCursor
		(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			//dispose and remove the Object Store that was already there for this node 
			//before creating new Object Store to get latest list of JOB Definitions. 
			if (m_objectStore != null){
				// The previous store is disposed and cleared before it is replaced. If dispose or
				// creation throws, the handler runs, and the lookup below uses whatever store is
				// currently set.
				m_objectStore.dispose();			
				m_objectStore = null;
			}
			//Create the MtrObjectStore for retrieving the JOB Definitions
			m_objectStore = Workspace.getMdFactory().createObjectStore(null, 
					"JobDefinitions-MUTypeNodeElement:_populateNode");
		} catch (RemoteException re) {
			Workspace.handleRemoteException(re);
		}
		try {
			jobList = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset
			(m_objectStore, (m_console.getDefaultRepository()).getFQID(), type, flags, options);
		} catch (Exception e) {
			e.printStackTrace();
			MainConsole.getWorkspace().setCursor
			(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (e instanceof RemoteException) {
				Workspace.handleRemoteException((RemoteException) e);
			} else {
				JOptionPane.showMessageDialog(null, e.toString(), m_type, JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		for (int i = 0; i < jobList.size(); i++) {
			Job job = (Job)jobList.get(i);
			// If reading the name fails, the job is still added, with an empty name.
			String jobName = "";
			try {
				jobName = job.getName();
			} catch (RemoteException re) {
				Workspace.handleRemoteException(re);
			}
			JobDefinition newJob = new JobDefinition(jobName, m_type);
			newJob.setJobObject(job);
			//      Add the Job definition to this Utility Node Element
			addJobItem(newJob.getJobType(), newJob);
		}

		MainConsole.getWorkspace().setCursor
		(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The parent's refresh disposes this store and then sets it to null through setObjectStore.
	 */
	public MdObjectStore getObjectStore(){
		return m_objectStore;
	}

	public void setObjectStore(MdObjectStore store){
		m_objectStore = store;
	}
}
