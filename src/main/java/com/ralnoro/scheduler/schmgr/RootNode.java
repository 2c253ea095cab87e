package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.model.FlowsTableModel;
import com.ralnoro.scheduler.schmgr.visuals.NewFlowDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.server.ServerUtilitiesListener;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.OperationThread;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

/**
 * Schedule Manager node represents the top level node of the Schedule Manager plug-in hierarchy.
 * This node does not do anything besides contains a collection of children.
 */
public class RootNode extends AbstractNode implements ServerUtilitiesListener {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(RootNode.class);
	
	/* Plug-in reference */
	private ScheduleManager m_schmgr;
	
	/* List of flow nodes beneath this node */
	private Vector<FlowNode> m_flowNodeList;

	/**
	 * Index i here always describes the node at index i in m_flowNodeList; addFlowNode and remove
	 * change both lists at the same index.
	 */
	private Vector<ServerFlowInfo> m_infoList; //Flow info list, parallel to m_flowNodeList
	
	/* Determine the grouping for flow since they can be retrieved with or without grouping information */
	private int m_flowGrouping = 0;

	private FlowsTableModel m_tableModel;
	
	/**
	 * Set by the first expansion or table load and reset on disconnect, so the next
	 * getListViewData call reloads flows.
	 */
	private boolean m_hasinitialized; //determines if the flows were initialized

	private FilterTableView m_pane = null;
	
	private FilterSelector m_filter = null;
	private ConsoleInterface m_console;

	private ArrayList<AbstractAction> m_actionList = null;

	private UserContextInterface m_userContext = null;
	
	/**
	 * Construct a root node with the plug-in and the name (label) of the node.
	 * 
	 * @param pInterface The plug-in reference
	 * @param name The name of the node
	 */
	public RootNode(PluginNavigationInterface pInterface, String name) {
		super(pInterface, name);
		m_hasinitialized = false;

		this.m_schmgr = (ScheduleManager) pInterface;
		this.m_console = m_schmgr.getConsole();
		
		// Listener stays registered until dispose removes it.
		m_console.addConsoleListener(this);

		m_flowNodeList = new Vector<FlowNode>(); 
		m_infoList = new Vector<ServerFlowInfo>();
		// Default rule stays in effect until setFilter gets a non-null filter.
		m_filter = m_schmgr.getDefaultFlowsRule(); //set the default rule
	}

	/**
	 * Set the list view filter on the node.
	 * 
	 * @param filter The filter to set
	 */
	public boolean setFilter(final FilterSelector filter) {
		// A null filter is ignored and reported by returning false. A non-null one needs m_pane,
		// so getCustomView must have run first.
		if (filter != null) {
			m_filter = filter;
			m_pane.setFilter(m_filter);
			return true;
		}
		return false;
	}

	@Override
	public List<AbstractAction> getContextMenuActions() {
		// Built once and reused; initialize and cleanup set it to null so the next call rebuilds
		// it with the current user context.
		if (m_actionList == null) {
			m_actionList = new ArrayList<AbstractAction>(6);
			//get the menu action items
			m_actionList.add(new NewFlowAction(m_schmgr, m_userContext));
			m_actionList.add(new DeploymentDirectoriesAction(m_schmgr));
			m_actionList.add(new RescheduleAllFlowsAction(m_schmgr));
			m_actionList.add(new DataStepProgramDeployerAction(m_schmgr));
			m_actionList.add(new ManageJobsAction(m_schmgr));
			if (m_schmgr.isImportActivated()) {
				m_actionList.add(new ImportFlowAction(this, m_schmgr));
			}
			// Taken from 020's copy of this class (kept out of the build): Validate Command
			// Lines is on the menu when its option is on.
			if (m_schmgr.isValidateCmdlineActivated()) {
				m_actionList.add(new ValidateCmdLineAction(m_schmgr));
			}
			m_actionList.add(new OptionsAction(m_schmgr));
		}
		return m_actionList;
	}
	
	@Override
	public CustomViewInterface getCustomView() {
		// Creating the view calls getListViewData, so the first display of this node loads the
		// flows.
		if (m_pane == null)
			m_pane = new FilterTableView(m_schmgr.getWorkspaceFile(), this,
					(FlowsTableModel)getListViewData(), m_filter);

		return m_pane;
	}

	/**
	 * Return the list of flow nodes under root node.
	 * 
	 * @return Vector Vector of all the flow nodes.
	 */
	public Vector<FlowNode> getListofFlows() {
		return m_flowNodeList;
	}

	public void willExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
		// Flows are loaded lazily on the first expansion attempt.
		if (m_flowNodeList.size() == 0) {
			repopulateFlows();
		}
		
		// Still empty after loading: expansion is vetoed with a message, and the node counts as
		// initialized so getAllowsChildren then reports no children.
		if (m_flowNodeList.size() == 0) {
			m_hasinitialized = true;
			throw new ExpandVetoException(event,
					m_bundle.getString("RootNode.NoFlows.txt"));
		}
	}

	public void expanded(TreeExpansionEvent event) {
		m_hasinitialized = true;
	}

	public void collapsed(TreeExpansionEvent event) {
	}

    /**
     * Return the table model data that corresponds to this node.
     * 
     * @return the table model for the list view data node
     */
    public TableModelInterface getListViewData() {
    	// The model is created once. If refresh throws, it stays null, the error is shown, null is
    	// returned, and the next call tries again.
    	if (m_tableModel == null)
    		try {
    			// Initialize every time a new console is connected
    			if (!m_hasinitialized) {
    				refresh();
    				m_hasinitialized = true;
    			}
    			m_tableModel = new FlowsTableModel(this, m_infoList, m_filter, 
    					new FlowColumnSelectorModel(0));
    		} catch (RuntimeException ex) {
    			String message = ex.toString();
    			String lmessage = ex.getLocalizedMessage();
    			// Falls back to toString when the localized message is null or empty, so the
    			// dialog never shows a blank message.
    			if (lmessage != null && lmessage.length() > 0) {
    				MessageUtil.displayMessage(m_schmgr.getMainFrame(), lmessage,
    						m_bundle.getString("RootNode.ErrorMsg.Title.txt"), 
    						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    			} else {
    				MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    						m_bundle.getString("RootNode.ErrorMsg.Title.txt"), 
    						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    			}    			
    		}

        return m_tableModel;
    }

	/**
	 * Return the list of toolbar actions that should be provided for report submission context for this node.
	 * 
	 * @return the List of report submission actions for the toolbar
	 */
	public List<AbstractAction> getToolBarActions() {
  		m_schmgr.clearChallengeCallbackHandler();
		// The toolbar reuses the context-menu list instance, so both show the same actions.
		return getContextMenuActions();
	}

	public void refresh() {
		// Does nothing unless connected with a default repository. Caches are cleared before
		// repopulating so the rebuilt nodes do not pick up stale jobs or flows.
		if (m_console.isConnected() && m_console.getDefaultRepository() != null) {
			m_schmgr.clearJobsAndFlows();
			m_schmgr.clearServerCaches();
			NewFlowDialog.clearCache();
			
			repopulateFlows();
		}
	}

	private void repopulateFlows() {
		// This only starts a background load, and its failures are printed only in debug mode;
		// node population below proceeds either way.
		try {
			getAllFlowsAndJobs();
		}
		catch (Exception ex ) {
			if (ScheduleManager.isDebug()) {
				ex.printStackTrace();
			}
		}
		// Reinitialize table after removing flows
		if (getChildCount()>0)
			removeAll();
		// Old nodes are removed first so that repopulating never duplicates them.
		populateFlowNodes();
	}
	public void refreshFlows() {
		// Only nodes that have already loaded their own content are refreshed.
		for(Iterator<FlowNode> i =m_flowNodeList.iterator(); i.hasNext();) {
			FlowNode node = i.next();
			if (node.hasInitialized()) {
				node.refresh();
			}
		}
	}


	/**
	 * Remove all flow nodes
	 */
	public void removeAll() {

		int count = m_flowNodeList.size();

		// Removing from the end keeps the remaining indices valid, so each removal event reports
		// the index the tree still holds.
		for (int i = count - 1; i >= 0; i--)
			remove(i);
	}

	/**
	 * Remove the flow node at the index position
	 *
	 * @param index The index position in the parent that should be removed.
	 */
	public void remove(int index) {
		FlowNode node = m_flowNodeList.get(index);
		m_flowNodeList.remove(index);
		m_infoList.remove(index);

		// Tell the tree to remove the flowNode
		IntObjPair ioPair = new IntObjPair(index, node);
		Vector<IntObjPair> childList = new Vector<IntObjPair>();
		childList.add(ioPair);

		m_schmgr.firePluginChange(0, this, childList);
	}

	/**
	 * Return true if this node has no flow nodes beneath it.
	 * 
	 * @return boolean true if there are no flow nodes
	 */
	public boolean isLeaf() {

		if (m_flowNodeList.size() > 0)
			return false;
		return true;
	}

	/**
	 * Determines whether or not this node allows children nodes.
	 * 
	 * @return boolean true if it allows children nodes.
	 */
	public boolean getAllowsChildren() {
		// Before the first load, children are assumed so the tree offers expansion, which triggers
		// willExpand.
		if (!m_hasinitialized) {
			return true;
		}
		return m_flowNodeList.size() > 0;
	}

	/**
	 * Return the icon of this node.
	 * 
	 * @return Icon The icon of this node.
	 */
	public Icon getIcon(int size) {
		return m_schmgr.getIcon(size);
	}

	/**
	 * Add a flow node.
	 * 
	 * @param flow The flow information for the node to be added.
	 */
	public FlowNode addFlowNode(ServerFlowInfo flow) {
		// The new node is appended at getChildCount, which is 0 whenever there is no default
		// repository.
		int index = getChildCount();
		FlowNode node = new FlowNode(m_schmgr, flow.getName(), flow);
		node.setParent(this);
		// Tell the table about the flowNode
		m_flowNodeList.add(index, node);
		m_infoList.add(index, flow);
		insert(node, index);
		
		//This node is child #index on this parent..
		Vector<IntObjPair> childList = new Vector<IntObjPair>(0);
		IntObjPair ioPair = new IntObjPair(index, node);
		childList.add(ioPair);
		m_schmgr.firePluginChange(1, this,
				childList);

		return node;
	}

	public void consoleChange(ConsoleChangeEvent event) {
		switch (event.getEventType()) {

		case 1:
			if (m_userContext == null) {
				initialize();
			}
			break;
			
		// Clears the user context only when the session or repository is gone, then continues into
		// the case 12 teardown.
		case 2:
			SessionContextInterface context = m_console.getSessionContext();
			if ((context == null) || (m_console.getDefaultRepository() == null) ) {
				m_userContext = null;
			}
			// falls through to the cleanup below
			
		case 12:
			// Nodes are removed only if they were loaded, and the flag is reset so the next load
			// refreshes from the server.
			if (m_hasinitialized) {
            	if (m_flowNodeList.size() > 0) {
            		removeAll();
            	}
            	m_hasinitialized = false;
            }
    		cleanup();
    		m_schmgr.getServerUtilities().removeFactoryListener(this);
			break;
			
		case 3:
			initialize();
			break;
			
		case 4:
			m_schmgr.getServerUtilities().setDefaultSessionContext(null);
			break;

		case 9:
			m_schmgr.getServerUtilities().removeFactoryListener(this);
			break;
			
		} //end switch
	}

	private void initialize() {
			// Cleared so the actions are rebuilt against the new session.
			m_actionList = null;

			//Set the default schedule manager server utilities
			try {
				// Each session gets new server utilities. On failure the previous ones stay set,
				// the user context is cleared and the error is shown.
				SessionContextInterface sessionContext = m_console.getSessionContext();
				if (sessionContext != null) {
					m_userContext = sessionContext.getUserContext();
					ServerUtilities serverUtil = new ServerUtilities(sessionContext, m_userContext);
					m_schmgr.setServerUtilities(serverUtil);
				} else {
					m_userContext = null;
				}
			} catch (RemoteException re) {
				m_userContext = null;
				showError(re);
			} catch (SchedulerException re) {
				m_userContext = null;
				showError(re);
			}

			if (m_console.isConnected()) {
				try {
					// Secondary initialization runs before the flows and jobs are loaded; errors
					// from either are shown, and printed in debug mode.
					m_schmgr.secondaryInitialization(true);
					
					getAllFlowsAndJobs();

				} catch (Exception e) {
					if (ScheduleManager.isDebug()) {
						e.printStackTrace();
					}
					showError(e);
				}
			}

			// Generate the context menu action list
			if (m_schmgr.getServerUtilities().setFactoryListener(this)) {
				getContextMenuActions();
			}
	}

	private void showError(Exception ex) {
		String message = ex.getLocalizedMessage();
		if (message == null || message.length() == 0)
			message = ex.toString();
		MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
				m_bundle.getString("RootNode.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}

	private void cleanup() {
		// The table model is cleaned up before the shared caches are cleared.
		if (m_tableModel != null)
			m_tableModel.cleanup();
		
		m_schmgr.clearJobsAndFlows();
		m_schmgr.clearServerCaches();
		NewFlowDialog.clearCache();
		m_userContext = null;
		m_actionList = null;
	}

	/**
	 * Gets an enumeration of the children of this node.
	 * 
	 * @return Enumeration The child enumeration
	 */
	public Enumeration<FlowNode> children() {
		return m_flowNodeList.elements();
	}

	/**
	 * Return the child count for this node.  There are no children without a default repository.
	 * 
	 * @return int 
	 */
	public int getChildCount() {
		// With no default repository the node reports zero children, whatever the list holds.
		if (getPlugin().getConsole().getDefaultRepository() == null) {
			return 0;
		}
		return m_flowNodeList.size();
	}

	/**
	 * Return the child at the index cursor.
	 * 
	 * @param index The index of the child
	 * @return TreeNode The tree node at the index position.
	 */
	public TreeNode getChildAt(int index) {
		return m_flowNodeList.get(index);
	}

    /** 
     * Start a request that builds the flow nodes.
     */
    private void populateFlowNodes() {

        if (m_console.isConnected()) {
            try {
                String messageText = m_bundle.getString("Common.BuildMetadataProgressIndicator.Message.txt");
                String titleText = m_bundle.getString("Common.BuildMetadataProgressIndicator.Title.txt");
                ProgressIndicator request = new ProgressIndicator(m_schmgr.getMainFrame(), messageText, titleText);
                // Sets how long to wait before the cancel dialog may appear.
                request.setDelayBeforeProgressCancelDialog(1200);
                request.execute(new cRunnable());
			} catch (RuntimeException ex) {
				String message = ex.toString();
				String lmessage = ex.getLocalizedMessage();
				if (lmessage != null && lmessage.length() > 0) {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), lmessage,
							m_bundle.getString("RootNode.ErrorMsg.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				} else {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
							m_bundle.getString("RootNode.ErrorMsg.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				}    			
			}
		}

		// The status line is updated even when not connected, and shows the current node count.
		m_console.setStatusLineText(m_bundle.messageString("RootNode.StatusLine.fmt", 
				String.valueOf(m_flowNodeList.size())));

	}


    /**
     * The cRunnable class is used to construct node objects for each flow that is retrieved from the server
     */
    private class cRunnable implements Runnable {

        cRunnable() {
        }

        public void run() {
            SortedSet<?> list = m_schmgr.getServerUtilities().getFlowsFromRepository(m_flowGrouping, true);
            
			// A null set is reported as an error and adds no nodes; an empty set simply adds none.
			if (list == null) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("RootNode.PopulateFlowNodeException.txt"),
						m_bundle.getString("RootNode.ErrorMsg.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return;
			}

			Iterator<?> i = list.iterator();
			while(i.hasNext()){
				FlowInfo flow = (FlowInfo) i.next();
				// Each added node fires its own change event.
				RootNode.this.addFlowNode(new ServerFlowInfo(flow, m_schmgr.getServerUtilities(), m_schmgr));
			}
        }
    }

    /**
     * Create a new flow information node.
     * 
     * Also adds a subflow for this flow (as a JobInfo)
     */
    
	public void ObjectsCreated(EventObject obj) throws RemoteException {
		// The event source must be a FlowInfo. The new flow is also recorded through addFlowToList
		// as a display-only subflow entry.
		FlowInfo info = (FlowInfo)obj.getSource();
		addFlowNode(new ServerFlowInfo(info, m_schmgr.getServerUtilities(), m_schmgr));
		
		//Also add new subflow as JobInfo
		JobInfo subflow = new JobInfo(info.getName(), info.getId(), null);
		subflow.setDisplayOnly(true);
		subflow.setAsSubflow();
		m_schmgr.addFlowToList(subflow);
	}

	/**
	 * Removes the node of the deleted flow.
	 * 
	 * Also removes the subflow from the job list.
	 */
	public void ObjectsDeleted(EventObject obj) throws RemoteException {
		// The source is the flow id. Ids are compared ignoring case, only the first match is
		// removed, and an unknown id changes nothing.
		String strID = (String)obj.getSource();
		FlowNode node;
		for(int j=0;j<m_flowNodeList.size();j++) {
			node = m_flowNodeList.get(j);
			if(node.getFlowInfo().getId().equalsIgnoreCase(strID)) {
					m_schmgr.removeJobFromList(node.getFlowInfo().getId());
					remove(j);
				break;
			}
		}	
	}

	/**
	 * Refresh the flow icon if the flow has metadata and has changed status
	 */
	public void ObjectsModified(EventObject obj) throws RemoteException {
		String strID = (String)obj.getSource();
		FlowNode node;
		for(int j=0;j<m_flowNodeList.size();j++) {
			node = m_flowNodeList.get(j);
			// Refresh the icon if the metadata has been retrieved and this is the one that was affected
			if(!node.getFlowInfo().isDataGathered()) {
				continue;
			}
			
			if(node.getFlowInfo().getId().equalsIgnoreCase(strID)) {
				node.refreshOnUpdate();
				break;
			}
		}	
	}

    public void dispose() {
        // Undoes the listener registrations made in the constructor and in initialize.
        m_schmgr.getServerUtilities().removeFactoryListener(this);
		m_console.removeConsoleListener(this);
    }
    /**************************************************/
    /*  Methods used to build flow nodes' metadata    */
    /**************************************************/
	
	private void getAllFlowsAndJobs() {	
		synchronized(this) {
			// Only starts the thread; this returns before the jobs and flows are loaded.
			OperationThread threadOperation = new OperationThread("ALLFLOWSANDJOBS", new cRunnableGenerateInfo(), new cRunnableComplete());
			threadOperation.startThread();
		}
	}

	private class cRunnableGenerateInfo implements Runnable
	{
		cRunnableGenerateInfo()
		{}


		public void run() {
			try {
				// Failures are printed and swallowed on the worker thread.
				m_schmgr.getAllJobsAndFlows();
			}
			catch (Exception ex) {ex.printStackTrace();}
		}
	}


	private class cRunnableComplete implements Runnable
	{
		cRunnableComplete() {}


		public void run() {
			synchronized(this) {
			}
		}
	}



}
