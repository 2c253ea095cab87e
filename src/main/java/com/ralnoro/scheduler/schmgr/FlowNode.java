/*
 * Presents one scheduled flow as a console tree node whose children are job nodes for the flow's
 * jobs and subflows, loaded lazily on the first query that needs them. Two index-aligned vectors
 * hold the child JobNodes and their ServerInfoInterface data, and every add or remove fires a
 * plugin change event to the ScheduleManager. The same child data backs a filtered job table view,
 * the flow's context and toolbar actions, and four property tabs. A metadata listener, registered
 * once by getPropertyTabs, handles flow renames and later write events. Renaming a submitted flow
 * first offers to remove it from its scheduling server.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.ConsoleTree;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.model.JobsTableModel;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDefaultJobAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDependenciesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerInfoInterface;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/******************************************************************************
Class: FlowNode
Description: 
 The node representing a flow within the server approved respository.
******************************************************************************/
public class FlowNode extends AbstractNode implements ElementInterface, ServerInfoInterface
{
    private static final PluginResourceBundle m_bundle = 
            new PluginResourceBundle(FlowNode.class);
    private ScheduleManager			m_schmgr;
    /**
     * Child nodes in display order; null until loadJobNodes runs. hasInitialized and the lazy
     * loading checks treat null as "not loaded yet".
     */
    private Vector<JobNode>			m_jobNodeList;
    /**
     * Job or subflow data at the same index as the matching entry in m_jobNodeList; addJobNode,
     * remove and loadJobNodes keep the two vectors the same length.
     */
    private Vector<ServerInfoInterface>			m_schMgrInfoList;
    private JobsTableModel			m_tableModel = null;
    private ServerFlowInfo			m_info = null;
    /**
     * Refers to this node so the anonymous metadata listener can reach the node, because inside
     * the listener "this" is the listener itself.
     */
    private FlowNode				m_node;	
    /**
     * Grouping value passed to getListOfJobs when loading children; it is never changed here, so
     * grouping 0 is always used.
     */
    private int						m_jobGrouping = 0;
    private	CustomViewInterface		m_pane = null;
    private	ScheduleFlowAction		m_sfa = null;
    private UnScheduleFlowAction	m_usfa = null;
    /**
     * Context menu actions built once in the constructor and reused; only their enabled state
     * changes afterwards.
     */
    private	ArrayList<AbstractAction>	m_actionList = null;
    /**
     * Old flow name kept after the user declines a rename of a submitted flow; while it is
     * non-null, the listener renames JFJob event sources back to it.
     */
    private String					m_oldname = null;	
    /**
     * Ensures the metadata listener is added only once, even though getPropertyTabs may run many
     * times.
     */
    private boolean					m_listenerAdded = false;

    /**************************************************************************
    Constructor.
    
    @param pInterface	The parent of this node.
    @param name			The name of this node.
    @param flow			A ServerFlowInfo instance representing a flow defined
                        within the server approved repository.
    **************************************************************************/
    public FlowNode(PluginNavigationInterface pInterface, String name, ServerFlowInfo flow) {
        super(pInterface, name);
        // The parent must be a ScheduleManager, otherwise this cast throws ClassCastException.
        m_schmgr		= (ScheduleManager)pInterface;
        m_info			= flow;
        m_jobNodeList	= null;
        m_schMgrInfoList = null;
        m_node			= this;
        // The schedule and unschedule actions are kept in fields so their enabled state can be
        // reset from the flow's current state each time menus are built or the node refreshes.
        m_sfa			= new ScheduleFlowAction(flow, m_schmgr, this);
        m_usfa			= new UnScheduleFlowAction(flow, m_schmgr, this);
        m_actionList 	= buildContextMenuActions(flow, m_schmgr, this, m_sfa, m_usfa);
    }

    /**************************************************************************
    Returns the custom view of the flow, creating a filtered table view of its
    jobs when none has been set yet.

    @return The custom view of the flow.
    **************************************************************************/
    public CustomViewInterface getCustomView() {
        if (m_pane == null) {
            // Loads the table model first, so m_tableModel is non-null when the view is built from
            // it.
            getListViewData();
            m_pane = new FilterTableView(m_schmgr.getWorkspaceFile(), this, m_tableModel,
                m_schmgr.getDefaultJobsRule());
        }
        return m_pane;
    }

    public void setCustomView(CustomViewInterface pane) {
        // The outgoing pane and its table model stop listening for plugin changes before the pane
        // is replaced.
        if (m_pane != null) {
            m_schmgr.removePluginChangeListener(m_tableModel);
            m_schmgr.removePluginChangeListener(m_pane);
        }
        m_pane = pane;
        ConsoleTree tree = ((MainConsole)m_schmgr.getConsole()).getTree();
        TreePath mypath = tree.getSelectionPath();
        // Selecting row 0 and then the saved path moves the selection away and back, so selection
        // listeners react and redisplay the node with the new pane.
        tree.setSelectionPath(tree.getPathForRow(0));
        tree.setSelectionPath(mypath);
    }
    
    /**
     * Assembles the flow's actions in menu order: edit diagram, add job, report, schedule, set
     * scheduler, unschedule, delete. A null schedule or unschedule action is left out, which gives
     * five entries instead of seven.
     */
    public static ArrayList<AbstractAction> buildContextMenuActions(ServerFlowInfo flow, ScheduleManager schmgr, FlowNode node, 
        ScheduleFlowAction sfa, UnScheduleFlowAction usfa) {
        ArrayList<AbstractAction> actionList = new ArrayList<AbstractAction>();
        EditFlowDiagramAction efda = new EditFlowDiagramAction(flow, schmgr, node);
        actionList.add(efda);
        AddJobAction aja = new AddJobAction(flow, schmgr, node);
        actionList.add(aja);
        ReportFlowAction rfa = new ReportFlowAction(flow, schmgr, node);
        actionList.add(rfa);
        if (sfa != null) actionList.add(sfa);
        SetSchedulerAction ssa = new SetSchedulerAction(flow, schmgr, node);
        actionList.add(ssa);
        if (usfa != null) actionList.add(usfa);
        DeleteFlowAction dfa = new DeleteFlowAction(flow, schmgr, node);
        actionList.add(dfa);
        return actionList;
    }
    
    /**************************************************************************
    Builds the context sensitive actions that may be performed on the flow.
    
    @return A list of actions that may be performed on the flow.
    **************************************************************************/
    public List<AbstractAction> getContextMenuActions() {
        // The flow diagram view supplies its own actions; the cached list is used only for other
        // views.
        if (m_pane instanceof FlowPFDScrollView) return m_pane.getContextMenuActions();
        // Enabled states are recomputed on every request, so the menu reflects whether the flow
        // currently has critical errors or is submitted.
        SetScheduleAction(m_info, m_sfa);
        SetUnScheduleAction(m_info, m_usfa);
        return m_actionList;
    }

    public static void SetScheduleAction(ServerFlowInfo info, ScheduleFlowAction sfa) {
        try {
            // Scheduling is allowed only when the flow has no critical errors.
            if (info.hasCriticalErrors()) {
                sfa.setEnabled(false);
            } else {
                sfa.setEnabled(true);
            }
        } catch (RuntimeException e) {
            sfa.setEnabled(false);
        }
    }
    
    public static void SetUnScheduleAction(ServerFlowInfo info, UnScheduleFlowAction sfa) {
        try {
            // Unscheduling is enabled only for a submitted flow; a runtime failure while checking
            // disables it.
            sfa.setEnabled(info.isFlowSubmitted());
        } catch (RuntimeException e) {
            sfa.setEnabled(false);
        }
    }
    
    /**************************************************************************
    Get the data for the list view of jobs.
    
    @return The list of job data.
    **************************************************************************/
    public TableModelInterface getListViewData() {
        // Children are loaded, with the progress dialog, before the model is built so it is
        // created over the loaded job data.
        if (m_schMgrInfoList == null) { populateJobNodes(false); }
        if (m_tableModel == null) {
        	// The model is built once and reused until refresh or refreshUI clears it.
        	m_tableModel = new JobsTableModel(this, m_schMgrInfoList, m_schmgr.getDefaultJobsRule(),
        	    new JobColumnSelectorModel(0));
        }
        return m_tableModel;
    }
    
    /**************************************************************************
    Returns the administrative actions that can be performed on the plugin.
    
    @return The administrative actions that can be performed on the plugin.  
            Unless the flow diagram view is shown, this implementation returns
            the context menu actions.
    **************************************************************************/
    public List<?> getToolBarActions() {
        // The challenge callback handler is cleared whenever toolbar actions are requested, before
        // either the diagram's actions or the context actions are returned.
        m_schmgr.clearChallengeCallbackHandler();
        if (m_pane instanceof FlowPFDScrollView) return m_pane.getToolBarActions();
        return getContextMenuActions();
    }
    
    /**************************************************************************
    Check if the subset of jobs in this flow have been initialized.

    @return True if the jobs in this flow have been initialized else false.
    **************************************************************************/
    public boolean hasInitialized() { return (m_jobNodeList != null); }
    
    /**************************************************************************
    Refresh job list.
    **************************************************************************/
    public void refresh() {
        // Nothing is refreshed while the console is disconnected; the existing children stay as
        // they are.
        if (!m_schmgr.getConsole().isConnected()) return;

        // getChildCount may load the children before returning; all existing children are removed
        // from the last index down, and the table model is dropped so the next getListViewData
        // builds a new one.
        if (getChildCount() > 0) {
            removeAll();
            m_tableModel = null;
        }
        try {
            // If the flow's refresh or the diagram's refresh throws, the error is shown but the
            // children are still rebuilt from getJobs below.
            m_info.refresh();
            if (m_pane != null && m_pane instanceof FlowPFDScrollView) 
                ((FlowPFDScrollView)m_pane).refresh();
        } catch (Exception e) {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(), 
                m_bundle.getString("FlowNode.Title.txt"), 
                JOptionPane.ERROR_MESSAGE);
        }
        // Each entry becomes a child: plain JobInfo and FlowInfo entries are wrapped in server
        // objects, ServerJobInfo and ServerFlowInfo entries are added as they are, and any other
        // type is skipped.
        Iterator<DisplayInfo> i = m_info.getJobs().iterator();
        while (i.hasNext()) {
            Object obj = i.next();
            if (obj instanceof JobInfo) {
                ServerJobInfo job = new ServerJobInfo((JobInfo)obj, m_info, m_schmgr.getServerUtilities());
                m_node.addJobNode(job);
            } else if (obj instanceof FlowInfo) {
                ServerFlowInfo sflow = new ServerFlowInfo((FlowInfo)obj, m_schmgr.getServerUtilities(), m_schmgr);
                m_node.addJobNode(sflow);
            } else if (obj instanceof ServerJobInfo) {
                ServerJobInfo job = (ServerJobInfo)obj;
                m_node.addJobNode(job);
            } else if (obj instanceof ServerFlowInfo) {
                ServerFlowInfo flow = (ServerFlowInfo)obj;
                m_node.addJobNode(flow);
            }
        }
        // Action enabled states are reset after the reload because the refreshed flow may have
        // changed its error or submitted state.
        SetScheduleAction(m_info, m_sfa);
        SetUnScheduleAction(m_info, m_usfa);
    }

    /**
     * Rebuilds the children and the diagram like refresh, but without refreshing the flow data
     * first, and then refreshes all icons.
     */
    public void refreshUI() {
        if (!m_schmgr.getConsole().isConnected()) return;
    
        if (getChildCount() > 0) {
            removeAll();
            m_tableModel = null;
        }
        try {
            if (m_pane != null && m_pane instanceof FlowPFDScrollView) 
                ((FlowPFDScrollView)m_pane).refresh();
        } catch (Exception e) {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(), 
                m_bundle.getString("FlowNode.Title.txt"), 
                JOptionPane.ERROR_MESSAGE);
        }
        Iterator<DisplayInfo> i = m_info.getJobs().iterator();
        while (i.hasNext()) {
            Object obj = i.next();
            if (obj instanceof JobInfo) {
                ServerJobInfo job = new ServerJobInfo((JobInfo)obj, m_info, m_schmgr.getServerUtilities());
                m_node.addJobNode(job);
            } else if (obj instanceof FlowInfo) {
                ServerFlowInfo sflow = new ServerFlowInfo((FlowInfo)obj, m_schmgr.getServerUtilities(), m_schmgr);
                m_node.addJobNode(sflow);
            } else if (obj instanceof ServerJobInfo) {
                ServerJobInfo job = (ServerJobInfo)obj;
                m_node.addJobNode(job);
            } else if (obj instanceof ServerFlowInfo) {
                ServerFlowInfo flow = (ServerFlowInfo)obj;
                m_node.addJobNode(flow);
            }
        }
        SetScheduleAction(m_info, m_sfa);
        SetUnScheduleAction(m_info, m_usfa);
        refreshIcons();
    }

    /**
     * Refreshes icons after an update. When the recovery property is set and the call comes from
     * within an import, the flow's pending metadata changes are cleared first.
     */
    public void refreshOnUpdate() {
        if (m_info != null && 
            System.getProperty("sas.sch.RecoverOnMetadataWriteFailure") != null) {
            // Only clear pending metadata changes when called from within an import
            RuntimeException rte = new RuntimeException();
            // A new exception's stack trace lists the current call stack, which is scanned for an
            // ImportHandler.runImport frame.
            StackTraceElement[] st = rte.getStackTrace();
            for (int i=0; i<st.length; i++) {
                StackTraceElement e = st[i];
                if (e.getClassName().equals("com.ralnoro.metadata.promotion.ImportHandler") &&
                    e.getMethodName().equals("runImport")) {
                    try {
                        Root root = getMetadataObject(m_schmgr.getServerUtilities());
                        if (root != null) {
                            MdObjectStore store = (MdObjectStore) root.getObjectStore();
                            store.clearChangeList();
                            // Scanning stops once the change list is cleared; if getting the
                            // metadata fails, the exception is only printed in debug mode and
                            // scanning goes on.
                            break;
                        }
                    } catch (Exception ex) {
                        if (ScheduleManager.isDebug()) ex.printStackTrace();
                    }
                }
            }
        }
        refreshIcons();
    }

    /**************************************************************************
    Determines if this this plugin has any children.  Note that not all plugins
    will have children thus this method must be implemented as well as the 
    getChildAt(int index) and the getChildCount() methods.
    
    @return True if this plugin has no children  
    **************************************************************************/
    public boolean isLeaf() { 
        // Asking whether the node is a leaf loads the children, showing the progress dialog if
        // needed.
        if (m_jobNodeList == null) { populateJobNodes(false); }
        if (m_jobNodeList.size() <= 0) return true; 
        return false;
    }

    /**************************************************************************
    Determines if this this plugin can have children. Note that not all plugins
    will give children thus this method must be implemented as well as the 
    getChildAt(int index) and the getChildCount() methods.
    
    @return True If the flow contains jobs  
    **************************************************************************/
    public boolean getAllowsChildren() {
        // Based on the flow data rather than on loaded children, so no children are loaded here.
        if (m_info.areJobs()) return true;
        return false;
    }

    public void refreshIcons() {
        m_info.refreshIcon();
        // Children that have not been loaded yet are skipped; only the flow's own icon is
        // refreshed.
        if (m_jobNodeList != null) {
            Iterator<JobNode> i = m_jobNodeList.iterator();
            while (i.hasNext()) {
                JobNode node = i.next();
                node.refreshIcon();
            }
        }
    }

    public Icon getIcon(int size) { return getIcon(); }
    
    public Icon getIcon() { return m_info.getIcon(); }
    
    /**************************************************************************
    Gets all the children of this plugin.
    
    @return The children of this plugin.  
    **************************************************************************/
    public Enumeration<JobNode> children() { return m_jobNodeList.elements(); }
    
    /**************************************************************************
    Gets the number of children
    
    @return The number of children of this plugin.  
    **************************************************************************/
    public int getChildCount() { return getChildCount(false); }

    /**
     * Counts only the children already loaded and never triggers a load; returns 0 before loading.
     */
    public int getCurrentChildCount() { return (m_jobNodeList != null) ? m_jobNodeList.size() : 0; }
    
    /**
     * Reports 0 without loading when the console has no default repository. Otherwise loads the
     * children on first use; silently true loads them directly without the progress dialog.
     */
    public int getChildCount(boolean silently) {
        if (getPlugin().getConsole().getDefaultRepository() == null) return 0;
        if (m_jobNodeList == null) { populateJobNodes(silently); }
        return m_jobNodeList.size();
    }

    /**************************************************************************
    Appends a child node for the given job and notifies the plugin listeners.
    
    @param  job	The job to add.
    
    @return The added child node.  
    **************************************************************************/
    public JobNode addJobNode(ServerJobInfo job) {
        JobNode node;
        // Appends at the end: while loadJobNodes runs, the list is already non-null, so this
        // returns its current size, for example 3 for the fourth child.
        int index = getChildCount();
        
        node = new JobNode(m_schmgr, job.getName(), job);
        node.setParent(this);
        // The node and its job data are inserted at the same index, which keeps the two vectors
        // aligned.
        m_jobNodeList.add(index, node);
        m_schMgrInfoList.add(index, job);
        insert(node, index);

        IntObjPair ioPair = new IntObjPair(index, node);
        Vector<IntObjPair> childList = new Vector<IntObjPair>(0);
        childList.add(ioPair);
        // Event type 1 with a single (index, node) pair announces the new child to plugin
        // listeners; remove uses type 0.
        m_schmgr.firePluginChange(1, this, childList);
        
        return node;
    }

    public JobNode addJobNode(ServerFlowInfo subflow) {
        JobNode node;
        // Same steps as the job overload, with a subflow as the child's data.
        int index = getChildCount();
        
        node = new JobNode(m_schmgr, subflow.getName(), subflow);
        node.setParent(this);
        m_jobNodeList.add(index, node);
        m_schMgrInfoList.add(index, subflow);
        insert(node, index);

        IntObjPair ioPair = new IntObjPair(index, node);
        Vector<IntObjPair> childList = new Vector<IntObjPair>(0);
        childList.add(ioPair);
        m_schmgr.firePluginChange(1, this, childList);
        return node;
    }
    
    /**************************************************************************
    Deletes the child at the specified location within the tree.
    
    @param index	The location in the tree of the node to delete.
    **************************************************************************/
    public void remove(int index) {
    	// The node is fetched before removal so that the removal event can carry it along with its
    	// former index.
    	JobNode jobNode = m_jobNodeList.get(index);
		m_jobNodeList.remove(index);
		m_schMgrInfoList.remove(index);
		
		IntObjPair ioPair = new IntObjPair(index, jobNode);
        Vector<IntObjPair> childList = new Vector<IntObjPair>();
        childList.add(ioPair);
        // Event type 0 tells plugin listeners which child left and at which index.
        m_schmgr.firePluginChange(0, this, childList);
    }
    
    /**************************************************************************
    Delete all the job nodes of this flow.
    **************************************************************************/
    public void removeAll() {
        int count = getChildCount();
        // Removes from the last index down, so each index is still valid when it is reached;
        // removing upward would shift later entries and skip them.
        for (int index = count - 1; index >= 0; index--) { remove(index); }
    }   
    
    /**************************************************************************
    Builds the child at the specified location within the tree.
    
    @param index	The location of the tree 
    
    @return The child at this location.  
    **************************************************************************/
    public TreeNode getChildAt(int index) { 
    	return m_jobNodeList.get(index); 
    }
    
    /**************************************************************************
	Retrieves the property tabs of this plugin.
	
	@return The general, attributes, default job attributes and dependencies
	        property tabs of the flow.  
	**************************************************************************/
	public List<WAPropertyTab> getPropertyTabs() {
        // Children are loaded before the tabs are built.
        if (m_jobNodeList == null) { populateJobNodes(false); }
        ArrayList<WAPropertyTab> tabList = new ArrayList<WAPropertyTab>();
        try {
        	// A RemoteException from any tab constructor leaves the outer try, and the method then
        	// returns null rather than a partial list.
        	FlowPropertiesGeneralTab tab1 = new FlowPropertiesGeneralTab(m_schmgr, m_info);
        	tab1.setName(m_bundle.getString("FlowNode.GeneralTab.Name.txt"));
	        tabList.add(tab1);
            FlowPropertiesAttributesTab tab2 = null;
            try {
        	    tab2 = new FlowPropertiesAttributesTab(m_schmgr, m_info);
        	    tab2.setName(m_bundle.getString("FlowNode.FlowPropertiesAttributesTab.Name.txt"));
	            tabList.add(tab2);
            } catch (SchedulerException se) { 
                MessageUtil.displayMessage(
                    m_schmgr.getMainFrame(), 
                    se.getLocalizedMessage(), m_bundle.getString("FlowNode.Title.txt"), 
                    JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
		    FlowPropertiesDefaultJobAttributesTab tab3 = null;
            try {
        	    tab3 = new FlowPropertiesDefaultJobAttributesTab(m_schmgr, m_info);
        	    tab3.setName(m_bundle.getString("FlowNode.FlowPropertiesDefaultJobAttributesTab.Name.txt"));
	            tabList.add(tab3);
	            // Tabs are chained attributes, then default job attributes, then dependencies; a
	            // link is made only when both tabs of the pair were built.
	            if (tab2 != null) tab2.setDependentTab(tab3); 
            } catch (SchedulerException se) { 
                MessageUtil.displayMessage(
                    m_schmgr.getMainFrame(), 
                    se.getLocalizedMessage(), m_bundle.getString("FlowNode.Title.txt"), 
                    JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
            FlowPropertiesDependenciesTab tab4 = null;
            try {
        	    tab4 = new FlowPropertiesDependenciesTab(m_schmgr, m_info);
        	    tab4.setName(m_bundle.getString("FlowNode.FlowPropertiesDependenciesTab.Name.txt"));
       	        tabList.add(tab4);
	            if (tab3 != null) tab3.setDependentTab(tab4); 
            } catch (SchedulerException se) { 
                MessageUtil.displayMessage(
                    m_schmgr.getMainFrame(), 
                    se.getLocalizedMessage(), m_bundle.getString("FlowNode.Title.txt"), 
                    JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
       	    tabList.trimToSize();
        } catch (RemoteException ex) {
			tabList = null;
        }
        // A failed registration leaves m_listenerAdded false, so the next call tries again.
        if (!m_listenerAdded) try {
            m_info.addMetaDataListener(new MdObjectListener() {
	            public void MdObjectModified(MdEvent e) {
	                // A NAME event means the flow was renamed in metadata; the new name is read
	                // from the metadata root.
	                if (e.getSource().equals("NAME")) {
	                    try {
	                        Root root = getMetadataObject(m_schmgr.getServerUtilities());
	                        String newname = root.getName();
	                        // A submitted flow is known to its scheduler under its old name, so
	                        // the user is asked whether to remove it from the scheduler before the
	                        // rename takes effect.
	                        if (m_info.isFlowSubmitted()) {
	                            String oldname = getName();
	                            Frame frame = m_schmgr.getMainFrame();
	                            int response = JOptionPane.showConfirmDialog(frame,
	                                m_bundle.getString("FlowNode.FlowSubmitted.Remove.txt"), 
	                                    m_bundle.getString("FlowNode.Title.txt"),
	                                    JOptionPane.YES_NO_OPTION);
	                            if (JOptionPane.YES_OPTION == response) {
	                                // The old name is restored briefly so the scheduler removes
	                                // the flow under the name it was submitted with.
	                                root.setName(oldname);
	                                m_info.setName(oldname);
	                                try {
	                                    Scheduler sch = m_info.getServerUtil().getSchedulingServer(
	                                        m_info.getInfo().getScheduler());
	                                    // removeFlow runs only after a successful connection; a
	                                    // failed connection or removal shows a warning, and
	                                    // processing continues.
	                                    if (!m_schmgr.connectToSchedulingServer(m_info) || !sch.removeFlow(m_info.getInfo())) {
	                                        MessageUtil.displayMessage(frame,
	                                            m_bundle.getString("FlowNode.UnableToRemoveFromScheduler.txt"), 
	                                            m_bundle.getString("FlowNode.Title.txt"), JOptionPane.WARNING_MESSAGE);
	                                    }
	                                    // If the run-now name differs from the generated flow
	                                    // name, that entry is removed as well; failure is only
	                                    // logged at debug level.
	                                    String flowname = sch.genFlowName(m_info.getInfo());
	                                    String runnowname = sch.runNowName(flowname);
	                                    if ((flowname.compareTo(runnowname)) != 0) {
                                            try {
	                                            sch.removeFlow(runnowname);
                                            } catch (SchedulerException se) {
                                                Workspace.getDefaultLogger().debug(se.getMessage());                                                
                                            }
                                        }                                                
	                                } catch (UnsupportedOperationException ex) {
	                                    // Failure to remove from the scheduler is reported as a
	                                    // warning; the rename is still applied below.
	                                    MessageUtil.displayMessage(frame,
	                                        m_bundle.getString("FlowNode.UnableToRemoveFromScheduler.txt"), 
	                                        m_bundle.getString("FlowNode.Title.txt"), JOptionPane.WARNING_MESSAGE);
	                                } catch (SchedulerException ex) {
	                                    MessageUtil.displayMessage(frame,
	                                        m_bundle.getString("FlowNode.UnableToRemoveFromScheduler.txt"), 
	                                        m_bundle.getString("FlowNode.Title.txt"), JOptionPane.WARNING_MESSAGE);
	                                }
	                                // After removal attempts, the new name is applied to the
	                                // metadata root, the flow data and the node, and the saved old
	                                // name is cleared.
	                                root.setName(newname);
	                                m_info.setName(newname);
	                                m_node.setName(newname);
	                                m_oldname = null;
                                } else {
                                    // Declining the removal undoes the rename everywhere and keeps
                                    // the old name so later JFJob events can be renamed back.
                                    root.setName(oldname);
                                    m_info.setName(oldname);
                                    m_node.setName(oldname);
                                    m_oldname = oldname;
                                }
	                        } else {
	                            // A flow that is not submitted simply takes the new name in the
	                            // tree.
	                            m_node.setName(newname);
	                        }
                        } catch (RemoteException ex) {
	                        String errorMessage = m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt",
	                            ex.getLocalizedMessage());
	                        MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, 
	                            m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
                        } catch (RuntimeException ex) {
                            String errorMessage = m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt",
                                ex.getLocalizedMessage());
                            MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, 
                                m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
                        }
                	} else if (e.getSource().equals("WRITECHANGE")) {
                	    // A WRITECHANGE event reloads the flow and rebuilds its children.
                	    refresh();
                	} else if (m_oldname != null) {
                	    // Only reached while a declined rename is pending; any JFJob event source
                	    // whose name differs from the old name is set back to it and written to
                	    // metadata.
                	    Object obj = e.getSource();
                	    if (obj instanceof JFJob) {
                	        try {
                    	        JFJob jfjob = (JFJob)obj;
                    	        if (jfjob.getName().compareTo(m_oldname) != 0) {
                                    jfjob.setName(m_oldname);
                                    jfjob.updateMetadataAll();
                	            }
                	        } catch (Exception e1) {
                	            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                	                m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt", e1.getLocalizedMessage()),
                	                m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
                	        }
                	    }
                	}
                }
            });
            // Set only after the listener is added successfully.
            m_listenerAdded = true;
        } catch (RemoteException ex) {
        	String errorMessage = m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt",
        		ex.getLocalizedMessage());
        	MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, 
        		m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
        }
		return tabList;
	}
	
	public NodeInterface getNode() { return this; }

	/**
	 * Deleting the flow node removes all its children and fires one removal event per child.
	 */
	public void delete() { removeAll(); }
    
    /**
     * Nothing is persisted for this node.
     */
    public void persist() { }
    
    public Root getMetadataObject(ServerUtilities serverUtil) {
        return m_info.getMetadataObject(serverUtil);
    }

    public ServerFlowInfo getFlowInfo() { return m_info; }
    
    public Vector<JobNode> getNodeList() { return m_jobNodeList; }

    /**************************************************************************
    Lists the Jobs associated with this flow to display in the tree.
    @param quietly whether to skip the progress dialogue
    **************************************************************************/
    private void populateJobNodes(boolean quietly) {
        try {
        	// Quiet loading runs directly; otherwise the load runs through a progress indicator
        	// with a cancel dialog delay of 200.
        	if (quietly) {
        	    loadJobNodes();
          	} else {
	            String progressMessage  
	                = m_bundle.messageString("FlowNode.BuildMetadataProgressIndicator.Message.fmt", 
	                    m_info.getName());
	            String progressTitle = 
	                m_bundle.getString("FlowNode.BuildMetadataProgressIndicator.Title.txt");
	            ProgressIndicator request = new ProgressIndicator(m_schmgr.getMainFrame(),
                    progressMessage, progressTitle);
	            request.setDelayBeforeProgressCancelDialog(200);
	            request.execute(new JobNodesRunnable());
        	}
        } catch (RuntimeException ex) {
          	String message = ex.toString();
            String lmessage = ex.getLocalizedMessage();
            // The localized message is shown when it is non-empty; otherwise the exception's
            // toString text is shown.
            if (lmessage != null && lmessage.length() > 0) {
	                MessageUtil.displayMessage(m_schmgr.getMainFrame(), lmessage, 
	                    m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            } else {
	                MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, 
	                    m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**************************************************************************
    Used to run the loadJobNodes method through the ProgressIndicator.
    	
    @see ProgressIndicator
    **************************************************************************/
    private class JobNodesRunnable implements Runnable {
        JobNodesRunnable() { }

        /**
         * Runs the same load as the quiet path, so both paths fill the vectors the same way.
         */
        public void run() { loadJobNodes(); }
    }
    
    /**************************************************************************
    Populates JobNodes from the jobs returned by m_info.getListOfJobs().
    **************************************************************************/
    private void loadJobNodes() {
    	// Creates or empties both vectors so a reload never keeps stale children; the vectors are
    	// reused rather than replaced.
    	if (m_jobNodeList == null) {
        	m_jobNodeList = new Vector<JobNode>();
        } else {
        	m_jobNodeList.clear();
        }		
        if (m_schMgrInfoList == null) {
        	m_schMgrInfoList = new Vector<ServerInfoInterface>();
        } else {
        	m_schMgrInfoList.clear();
        }
        try {
   			// Each ServerJobInfo or ServerFlowInfo in the sorted set is appended in iteration
   			// order; entries of other types are skipped.
   			SortedSet<ServerInfoInterface> list = m_info.getListOfJobs(m_jobGrouping);
            Iterator<ServerInfoInterface> i = list.iterator();
            while (i.hasNext()) {
                Object obj = i.next();
                if (obj instanceof ServerJobInfo) {
                    ServerJobInfo job = (ServerJobInfo)obj;
                    m_node.addJobNode(job);
                } else if (obj instanceof ServerFlowInfo) {
                    ServerFlowInfo flow = (ServerFlowInfo)obj;
                    m_node.addJobNode(flow);
                }
            }
       	} catch (RemoteException ex) {
	    	// On a remote or scheduler error the message is shown, and the vectors keep whatever
	    	// children were added before the failure, possibly none.
	    	String errorMessage = m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt",
				ex.getLocalizedMessage());
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, 
				m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
    	} catch (SchedulerException ex) {
	    	String errorMessage = m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt",
				ex.getLocalizedMessage());
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, 
				m_bundle.getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
		}
    }

}
