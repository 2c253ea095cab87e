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
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.model.FlowsTableModel;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.server.ServerUtilitiesListener;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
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
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

/**
 * The root node for the tree of flows
 * 
 */

public class RootNode extends AbstractNode implements ServerUtilitiesListener {
  private static final PluginResourceBundle m_bundle = new PluginResourceBundle(RootNode.class);
  private ScheduleManager m_schmgr;
  private ConsoleInterface m_console;
  private Vector<FlowNode> m_flowNodeList;
  private Vector<ServerFlowInfo> m_infoList;
  private int m_flowGrouping = 0; // grouping used when reading flows from the repository
  private FlowsTableModel m_tableModel;
  private boolean m_hasinitialized = false;
  private FilterTableView m_pane = null;
  private FilterSelector m_filter = null;
  private ArrayList<AbstractAction> m_actionList = null;
  private UserContextInterface m_userContext = null;

  /** The constructor for the root node */
  public RootNode(PluginNavigationInterface p, String display) {
    super(p, display);
    // The plugin passed in must be a ScheduleManager, or this cast throws ClassCastException.
    m_schmgr = (ScheduleManager) p;
    m_console = m_schmgr.getConsole();
    // Registered here for the node's lifetime; dispose removes it.
    m_console.addConsoleListener(this);
    m_flowNodeList = new Vector<FlowNode>();
    m_infoList = new Vector<ServerFlowInfo>();
    m_filter = m_schmgr.getDefaultFlowsRule();
  }

  /**
   * Set the filter.
   * 
   * @param fsm FilterSelector object to set.
   * @return indicating whether the filter was successfully set, or not.
   */
  public boolean setFilter(FilterSelector fsm) {
    // A null filter is rejected and leaves the current one in place. m_pane must already exist, so
    // getCustomView has to run first.
    if (fsm != null) {
      m_filter = fsm;
      m_pane.setFilter(m_filter);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Get the context menu actions.
   * 
   * @return java.util.List of <code>Action</code> objects.
   * @see com.ralnoro.console.plugins.AbstractNode#getContextMenuActions()
   */
  public List<AbstractAction> getContextMenuActions() {
    // Built once and cached. initialize and cleanup null the list so the next call rebuilds it
    // with the current import and validate flags. The capacity is only a starting size.
    if (m_actionList == null) {
      m_actionList = new ArrayList<AbstractAction>(6);
      m_actionList.add(new NewFlowAction(m_schmgr, m_userContext));
      m_actionList.add(new DeploymentDirectoriesAction(m_schmgr));
      m_actionList.add(new RescheduleAllFlowsAction(m_schmgr));
      m_actionList.add(new DataStepProgramDeployerAction(m_schmgr));
      m_actionList.add(new ManageJobsAction(m_schmgr));
      if (m_schmgr.isImportActivated()) {
    	  m_actionList.add(new ImportFlowAction(this, m_schmgr));
      }
      if (m_schmgr.isValidateCmdlineActivated()) {
        m_actionList.add(new ValidateCmdLineAction(m_schmgr));
      }
      m_actionList.add(new OptionsAction(m_schmgr));
    }
    return m_actionList;
  }

  /**
   * Get the custom view.
   * 
   * @return CustomViewInterface object.
   * @see com.ralnoro.console.plugins.AbstractNode#getCustomView()
   */
  public CustomViewInterface getCustomView() {
    // getListViewData may trigger a full refresh the first time it runs.
    if (m_pane == null) {
      m_pane = new FilterTableView(m_schmgr.getWorkspaceFile(), this,
          (FlowsTableModel) getListViewData(), m_filter);
    }
    return m_pane;
  }

  public Vector<FlowNode> getListofFlows() {
    return m_flowNodeList;
  }

  /**
   * Notify this node that the tree is going to expand. If the number of flows is equal to 0;
   * initialize the flow list
   * 
   * @param tee <code>TreeExpansionEvent</code> indicating where this expansion occurred.
   * @throws ExpandVetoException to prevent tree node from expanding.
   * @see com.ralnoro.console.plugins.AbstractNode#willExpand(javax.swing.event.TreeExpansionEvent)
   */
  public void willExpand(TreeExpansionEvent tee) throws javax.swing.tree.ExpandVetoException {
    // Loads flows only when none are held yet. If still empty, expansion is vetoed and the node is
    // marked initialized, so getAllowsChildren then reports no children.
    if (m_flowNodeList.size() == 0) {
      refresh();
    }
    if (m_flowNodeList.size() == 0) {
      m_hasinitialized = true;
      throw new javax.swing.tree.ExpandVetoException(tee, m_bundle
          .getString("RootNode.NoFlows.txt"));
    }
  }

  /**
   * Notify this node that the tree is now expanded. Indicate that the tree has been initialized
   * 
   * @param tee <code>TreeExpansionEvent</code> indicating where this expansion occurred.
   * @see com.ralnoro.console.plugins.AbstractNode#expanded(javax.swing.event.TreeExpansionEvent)
   */
  public void expanded(TreeExpansionEvent tee) {
    m_hasinitialized = true;
  }

  /**
   * Notify this node that the tree is now collapsed.
   * 
   * @param tee <code>TreeExpansionEvent</code> indicating where this expansion occurred.
   * @see com.ralnoro.console.plugins.AbstractNode#collapsed(javax.swing.event.TreeExpansionEvent)
   */
  public void collapsed(TreeExpansionEvent tee) {
  }

  /**
   * Get the table model for this panel.
   * 
   * @return a TableModelInterface for the list view of this node.
   * @see com.ralnoro.console.plugins.AbstractNode#getListViewData()
   */
  public TableModelInterface getListViewData() {
    // Built once. A RuntimeException is shown to the user and leaves m_tableModel null, so the
    // next call retries. m_hasinitialized stays false if refresh throws.
    if (m_tableModel == null) {
      try {
        if (!m_hasinitialized) {
          refresh();
          m_hasinitialized = true;
        }
        m_tableModel = new FlowsTableModel(this, m_infoList, m_filter, new FlowColumnSelectorModel(0));
      } catch (RuntimeException e) {
        final String EXCEPTION_MESSAGE = e.toString();
        final String LOCALIZED_MESSAGE = e.getLocalizedMessage();
        // Prefers the localized message and falls back to toString when it is null or empty.
        if ((LOCALIZED_MESSAGE != null) && (LOCALIZED_MESSAGE.length() > 0)) {
          MessageUtil.displayMessage(m_schmgr.getMainFrame(), LOCALIZED_MESSAGE, m_bundle
              .getString("RootNode.ErrorMsg.Title.txt"), 0, -1);
        } else {
          MessageUtil.displayMessage(m_schmgr.getMainFrame(), EXCEPTION_MESSAGE, m_bundle
              .getString("RootNode.ErrorMsg.Title.txt"), 0, -1);
        }
      }
    }
    return m_tableModel;
  }

  /**
   * Get the toolbar actions
   * 
   * @return the <code>List</code> object that contains this node's toolbar actions.
   * @see com.ralnoro.console.plugins.AbstractNode#getToolBarActions()
   */
  public List<AbstractAction> getToolBarActions() {
	m_schmgr.clearChallengeCallbackHandler();
    return getContextMenuActions();
  }

  public void refresh() {
    // Returns without touching the current nodes when disconnected or when there is no default
    // repository.
    if (!m_console.isConnected()) {
      return;
    }
    if (m_console.getDefaultRepository() == null) {
      return;
    }
    m_schmgr.clearJobsAndFlows();
	m_schmgr.clearServerCaches();
    try {
      // Failures here are swallowed, printed only in debug mode, and population still runs.
      m_schmgr.getAllJobsAndFlows();
    } catch (Exception e) {
      if (ScheduleManager.isDebug()) {
        e.printStackTrace();
      }
    }
    // Existing children are removed first so repopulating does not duplicate them.
    if (getChildCount() > 0) {
      removeAll();
    }
    populateFlowNodes();
  }

  /** Refresh this node's children, if it's been initialized. */
  public void refreshFlows() {
    FlowNode node;

    Iterator<FlowNode> iter = m_flowNodeList.iterator();
    while (iter.hasNext()) {
      node = iter.next();
      // Only children already initialized are refreshed; the rest are skipped.
      if (node.hasInitialized()) {
        node.refresh();
      }
    }
  }

  /**
   * Remove all nodes from this nodes list of children.
   */
  public void removeAll() {
    int totalFlows = m_flowNodeList.size();
    // Removes from last to first so that each index is still valid when it is removed and
    // reported.
    for (int remFlows = totalFlows - 1; remFlows >= 0; remFlows--) {
      remove(remFlows);
    }
  }

  /**
   * Remove a child object at the specified index. Fire plug-in change for removed object.
   */
  public void remove(int remFlows) {
    // m_flowNodeList and m_infoList are parallel and must be changed at the same index. An
    // out-of-range index throws from Vector.get.
    FlowNode remFlowNode = m_flowNodeList.get(remFlows);
    m_flowNodeList.remove(remFlows);
    m_infoList.remove(remFlows);
    Vector<IntObjPair> childList = new Vector<IntObjPair>();
    IntObjPair ioPair = new IntObjPair(remFlows, remFlowNode);
    childList.add(ioPair);
    // Change type 0 reports the removed index and node.
    m_schmgr.firePluginChange(0, this, childList);
  }

  /**
   * Determines whether or not this node is a leaf. Returns false if it contains any flows.
   */
  public boolean isLeaf() {
    if (m_flowNodeList.size() > 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns true if the receiver allows children. Returns true if not yet initialized.
   */
  public boolean getAllowsChildren() {
    // Before initialization, children are reported as allowed so the tree offers expansion.
    // Afterwards they are allowed only when flows exist.
    if (!m_hasinitialized) {
      return true;
    }
    return (m_flowNodeList.size() > 0);
  }

  /**
   * Get the node's icon.
   * 
   * @param nSize size of icon to retrieve.
   * @return Icon object.
   * @see com.ralnoro.console.plugins.AbstractNode#getIcon(int)
   */
  public Icon getIcon(int nSize) {
    return m_schmgr.getIcon(nSize);
  }

  /**
   * Add a flow node to this node's children.
   */
  public FlowNode addFlowNode(ServerFlowInfo sfi) {
    int childIndex = this.getChildCount();
    FlowNode flowNode = new FlowNode(m_schmgr, sfi.getName(), sfi);
    flowNode.setParent(this);
    // The node and its info go to the same index in both lists, keeping them parallel. Change type
    // 1 reports the insertion.
    m_flowNodeList.add(childIndex, flowNode);
    m_infoList.add(childIndex, sfi);
    this.insert(flowNode, childIndex);
    Vector<IntObjPair> childList = new Vector<IntObjPair>(0);
    IntObjPair ioPair = new IntObjPair(childIndex, flowNode);
    childList.add(ioPair);
    m_schmgr.firePluginChange(1, this, childList);
    return flowNode;
  }

  /*
   * Respond to changes in the console's connection state.
   */
  public void consoleChange(ConsoleChangeEvent event) {
    switch (event.getEventType()) {
      case 1: {
        // Event 1 initializes only while no user context is held.
        if (m_userContext == null) {
          initialize();
        }
        break;
      }
      case 2: {
        SessionContextInterface ctx = m_console.getSessionContext();
        // Drops the user context when the session or default repository is gone, then falls
        // through to the clean-up below.
        if (ctx == null || m_console.getDefaultRepository() == null) {
          m_userContext = null;
        }
      }
      // falls through to clear the flows
      case 12: {
        // Tear-down runs only once initialized. The factory listener is removed in every case.
        if (m_hasinitialized) {
          int totalFlows = m_flowNodeList.size();
          if (totalFlows > 0) {
            removeAll();
          }
          cleanup();
          m_hasinitialized = false;
        }
        m_schmgr.getServerUtilities().removeFactoryListener(this);
        break;
      }
      case 3: {
        initialize();
        break;
      }
      case 4: {
        m_schmgr.getServerUtilities().setDefaultSessionContext(null);
        break;
      }
      case 9: {
        m_schmgr.getServerUtilities().removeFactoryListener(this);
        break;
      }
      default:
        break;
    }
  }

  private void initialize() {
    // Cached actions are dropped so they are rebuilt for the new connection.
    m_actionList = null;
    try {
      SessionContextInterface sc = m_console.getSessionContext();
      // Without a session context, or when creation throws, no new ServerUtilities is set, and the
      // one already held by m_schmgr is used below.
      if (sc != null) {
        UserContextInterface userContext = sc.getUserContext();
        ServerUtilities serverUtil = new ServerUtilities(sc, userContext);
        m_schmgr.setServerUtilities(serverUtil);
        m_userContext = userContext;
      } else {
        m_userContext = null;
      }
    } catch (RemoteException e1) {
      m_userContext = null;
      showError(e1);
    } catch (SchedulerException se1) {
      m_userContext = null;
      showError(se1);
    }
    if (m_console.isConnected()) {
      try {
        // Failures are shown to the user and printed in debug mode.
        m_schmgr.secondaryInitialization(true);
      } catch (Exception e) {
        if (ScheduleManager.isDebug()) {
          e.printStackTrace();
        }
        showError(e);
      }
    }
    // Actions are prebuilt only when listener registration succeeds.
    if (m_schmgr.getServerUtilities().setFactoryListener(this)) {
      getContextMenuActions();
    }
  }

  private void cleanup() {
    if (m_tableModel != null) {
      m_tableModel.cleanup();
    }
    m_userContext = null;
    m_actionList = null;
  }

  private void showError(Exception e) {
    String msg = e.getLocalizedMessage();
    if ((msg == null) || (msg.length() == 0)) {
      msg = e.toString();
    }
    MessageUtil.displayMessage(m_schmgr.getMainFrame(), msg, m_bundle
        .getString("RootNode.ErrorMsg.Title.txt"), 0, -1);
  }

  /**
   * Return an <code>Enumeration</code> of this node's children.
   */
  public Enumeration<FlowNode> children() {
    return m_flowNodeList.elements();
  }

  public int getChildCount() {
    // Reports no children while there is no default repository, even if flows are still held.
    if (getPlugin().getConsole().getDefaultRepository() == null) {
      return 0;
    }
    return m_flowNodeList.size();
  }

  public TreeNode getChildAt(int childIndex) {
    return m_flowNodeList.get(childIndex);
  }

  /*
   * Populate the list of flows from the repository.
   */
  private void populateFlowNodes() {
    try {
      // Nothing is loaded when disconnected. The status line is updated afterwards either way,
      // with the current count, which may be 0.
      if (m_console.isConnected()) {
        String message = m_bundle.getString("Common.BuildMetadataProgressIndicator.Message.txt");
        String title = m_bundle.getString("Common.BuildMetadataProgressIndicator.Title.txt");
        ProgressIndicator request = new ProgressIndicator(m_schmgr.getMainFrame(), message, title);
        request.setDelayBeforeProgressCancelDialog(1200);
        request.execute(new cRunnable());
      }
    } catch (RuntimeException e) {
      final String EXCEPTION_MESSAGE = e.toString();
      final String LOCALIZED_MESSAGE = e.getLocalizedMessage();
      if ((LOCALIZED_MESSAGE != null) && (LOCALIZED_MESSAGE.length() > 0)) {
        MessageUtil.displayMessage(m_schmgr.getMainFrame(), LOCALIZED_MESSAGE, m_bundle
            .getString("RootNode.ErrorMsg.Title.txt"), 0, -1);
      } else {
        MessageUtil.displayMessage(m_schmgr.getMainFrame(), EXCEPTION_MESSAGE, m_bundle
            .getString("RootNode.ErrorMsg.Title.txt"), 0, -1);
      }
    }
    m_console.setStatusLineText(m_bundle.messageString("RootNode.StatusLine.fmt", String
        .valueOf(m_flowNodeList.size())));
  }

  /*
   * Class that is run on a separate thread when populating the flows from the repository.
   */
  private class cRunnable implements Runnable {
    cRunnable() {
    }

    public void run() {
      SortedSet<?> flowSet = m_schmgr.getServerUtilities().getFlowsFromRepository(m_flowGrouping
          , true);

      // A null set means retrieval failed; a message is shown and no nodes are added.
      if (flowSet == null) {
        MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle
            .messageString("RootNode.PopulateFlowNodeException.fmt"), m_bundle
            .getString("RootNode.ErrorMsg.Title.txt"), 0, -1);
        return;
      }
      Iterator<?> i = flowSet.iterator();
      while (i.hasNext()) {
        // Every element of the set must be a FlowInfo. Nodes are appended in the set's order.
        FlowInfo fi = (FlowInfo) i.next();
        ServerFlowInfo sfi = new ServerFlowInfo(fi, m_schmgr.getServerUtilities(), m_schmgr);
        addFlowNode(sfi);
      }
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.scheduler.server.ServerUtilitiesListener#ObjectsCreated(java.util.EventObject)
   */
  public void ObjectsCreated(EventObject event) throws RemoteException {
    // The event source must be a FlowInfo. The new node is appended at the end rather than at a
    // sorted position.
    FlowInfo info = (FlowInfo) event.getSource();
    addFlowNode(new ServerFlowInfo(info, m_schmgr.getServerUtilities(), m_schmgr));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.scheduler.server.ServerUtilitiesListener#ObjectsDeleted(java.util.EventObject)
   */
  public void ObjectsDeleted(EventObject event) throws RemoteException {
    final int nNumFlows = m_flowNodeList.size();
    FlowNode node;
    // The source is the flow id, matched case-insensitively. Only the first match is removed, and
    // the loop must stop there because removal shifts indices past the stale nNumFlows.
    String strID = (String) event.getSource();

    for (int j = 0; j < nNumFlows; j++) {
      node = m_flowNodeList.get(j);
      if (node.getFlowInfo().getId().equalsIgnoreCase(strID)) {
        this.remove(j); /* remove physical node */
        break;
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.scheduler.server.ServerUtilitiesListener#ObjectsModified(java.util.EventObject)
   */
  public void ObjectsModified(EventObject event) throws RemoteException {
    final int nNumFlows = m_flowNodeList.size();
    FlowNode node;
    String strID = (String) event.getSource();

    for (int j = 0; j < nNumFlows; j++) {
      node = m_flowNodeList.get(j);
      // Only flows whose data has already been gathered are refreshed; changes to others are
      // ignored.
      if ((node.getFlowInfo().isDataGathered())
          && (node.getFlowInfo().getId().equalsIgnoreCase(strID))) {
        node.refreshOnUpdate();
        break;
      }
    }
  }

  /* Remove listeners */
  public void dispose() {
    // Unregisters both the factory listener and the console listener added in the constructor.
    m_schmgr.getServerUtilities().removeFactoryListener(this);
	m_console.removeConsoleListener(this);
  }
}
