/*
 * Represents one leaf in the scheduler navigation tree, and it wraps either a server job or a
 * subflow. The public constructors decide which field is set, and most methods branch on whether
 * m_job is null. The node lazily builds a one-row table model and its filter view, supplies
 * context-menu and toolbar actions, and creates property tabs through two static factories. When
 * property tabs are first requested, it registers a metadata listener that renames the node or
 * refreshes it and the root's flow list. The enclosing flow is read from a parent FlowNode each
 * time menus or tabs are requested. That flow makes the job tabs read-only and is passed on when a
 * job is renamed.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.model.JobsTableModel;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDependenciesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab;
import com.ralnoro.scheduler.schmgr.visuals.JobPropertiesGeneralTab;
import com.ralnoro.scheduler.schmgr.visuals.SchedulingDetailsTab;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerInfoInterface;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * 
 * JobNode provides support for displaying job or flow information
 */
public class JobNode extends AbstractNode implements ElementInterface, ServerInfoInterface {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobNode.class);

	private ScheduleManager m_schmgr;
	private ServerJobInfo m_job;
	private ServerFlowInfo m_subflow;
	private JobsTableModel m_tableModel;
	private ServerFlowInfo m_flow;
	private String m_Id; // Flow or Job Id
	private FilterTableView m_pane = null;
	private SetJobAction m_sja = null;
	private DeleteJobAction m_dja = null;
	private DataStepProgramRedeployerAction m_rja = null;
	private FilterSelector m_filter = null;
	/**
	 * Holds the listener once it is registered. A non-null value stops getPropertyTabs from adding
	 * a second listener.
	 */
	private MdObjectListener m_mol = null;

	public JobNode(PluginNavigationInterface exp, String name, ServerJobInfo jobInfo) {
		this(exp, name, jobInfo, null);
	}
	public JobNode(PluginNavigationInterface exp, String name, ServerFlowInfo subflowInfo) {
		this(exp, name, null, subflowInfo);
	}
	/**
	 * When jobInfo is null, subflowInfo must be non-null, since the else branch reads its id. Only
	 * job nodes get the set and redeploy actions, so m_sja and m_rja stay null for subflow nodes.
	 */
	private JobNode(PluginNavigationInterface exp, String name, ServerJobInfo jobInfo, ServerFlowInfo subflowInfo) {
		super(exp, name);
		m_schmgr = (ScheduleManager) exp;
		m_plugin = exp;
		m_job = jobInfo;
		m_subflow = subflowInfo;
		
		if (m_job != null) { 
			m_Id = m_job.getId();			
			m_sja = new SetJobAction(m_job, m_schmgr,this);	
			m_dja = new DeleteJobAction(m_job,m_schmgr,this);
			m_rja = new DataStepProgramRedeployerAction(m_job,m_schmgr,this);
		} else {
			m_Id = m_subflow.getId();
			m_dja = new DeleteJobAction(m_subflow,m_schmgr,this);
		}
		m_filter = null;
	}

	/**
	 * Create custom view showing the table of the job or subflow.
	 */
	public CustomViewInterface getCustomView() {
		// getListViewData must run first because the view is built from m_tableModel. The view is
		// created once and then reused; m_filter is still null when it is passed.
		if (m_pane == null) {
			getListViewData();
			m_pane = new FilterTableView(m_schmgr.getWorkspaceFile(),this, m_tableModel, m_filter);
		}
		return m_pane;

	}

	public List<AbstractAction> getContextMenuActions() {
		ArrayList<AbstractAction> actionList = new ArrayList<AbstractAction>();
		// m_flow is updated only when the parent is a FlowNode. Otherwise it keeps any earlier
		// value, which starts as null.
		if (this.getParent() instanceof FlowNode) 
			m_flow = ((FlowNode) this.getParent()).getFlowInfo();

		if (m_job != null) {
			// For example, a job with an association error that can be redeployed yields [set,
			// redeploy, delete]. A job with no such error has its set action disabled and left out
			// of the list. A subflow yields only [delete].
			if (m_job.isJobAssociationError()) {
				m_sja.setEnabled(true);
				actionList.add(m_sja);
			} else {
				m_sja.setEnabled(false);
			}
			
			if (m_job.isRedeployable()) {
				    actionList.add(m_rja);
			}
		} 
	
		actionList.add(m_dja);
		
		return actionList;
	}
	
	public TableModelInterface getListViewData() {
		if (m_tableModel == null) {
			// The table always holds exactly one row, for the job or the subflow. It is cached, so
			// later refreshes reuse the same model object.
			List<DisplayInfo> jobs = new Vector<DisplayInfo>();
			if (m_job != null) {
                jobs.add(m_job);
			} else {
				jobs.add(m_subflow);
			}
			m_tableModel = new JobsTableModel(this, jobs , m_filter,new JobColumnSelectorModel(0));				
		}

		return m_tableModel;
	}

	public List<AbstractAction> getToolBarActions() {
		// The challenge callback handler is cleared first, and then the toolbar gets the same list
		// as the context menu.
		m_schmgr.clearChallengeCallbackHandler();
		return getContextMenuActions();
	}

	public boolean isLeaf() {
		return true;
	}

	public boolean getAllowsChildren() {
		return false;
	}

	public int getChildCount() {
		return 0;
	}

	public Icon getIcon(int size) {
		return getIcon();
	}

	public Icon getIcon() {
		// Any RuntimeException while fetching the info object's icon falls back to the generic job
		// icon.
		try {
			if (m_subflow == null) {
				return m_job.getIcon();
			}
			else {
				return m_subflow.getIcon();
			}
		} catch (RuntimeException ex) {
			return IconUtil.getIcon(IconUtil.NODE_Job);
		}
	}

	public void refreshIcon() {
		if (m_job != null)
			m_job.refreshIcon();
		else
			m_subflow.refreshIcon();
	}

	public void refresh() {
		try {
			// Each info object is refreshed and then its errors are re-evaluated. RemoteException
			// and SchedulerException are caught with no action, so the node keeps its previous
			// state.
			if (m_job != null) {
				m_job.refresh();
				m_job.reevaluateErrors();

			} else {
				m_subflow.refresh();
				m_subflow.reevaluateErrors();
			}
		} catch (RemoteException ex) {
		} catch (SchedulerException ex) {
		}
	}

	public String getID() {
		return m_Id;
	}

	/**
	 *  Create property tabs for job or subflow
	 *  
	 */
	public List<WAPropertyTab> getPropertyTabs() {
		if (this.getParent() instanceof FlowNode) 
			m_flow = ((FlowNode) this.getParent()).getFlowInfo();

		// A NAME change renames the node. A WRITECHANGE event refreshes this node and the root's
		// flows. The listener is registered only once.
		MdObjectListener mol = new MdObjectListener() {

			// Only the event sources NAME and WRITECHANGE are acted on, and other sources are
			// ignored. A failed rename is shown in an error dialog instead of being thrown to the
			// event source.
			public void MdObjectModified(MdEvent e) {
				if (e.getSource().equals("NAME")) {

					try {
						updateName();
					} catch (RemoteException ex) {
						String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
						MessageUtil.displayMessage(m_schmgr.getMainFrame(),errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);	
					} catch (RuntimeException ex) {
						String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
						MessageUtil.displayMessage(m_schmgr.getMainFrame(),errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);	

					}
				} else if (e.getSource().equals("WRITECHANGE")) {
					refreshNode();
				}
			}
		};
		// list stays null when neither a job nor a subflow is set, which is the state after
		// delete.
		List<WAPropertyTab> list = null;
		if (m_job != null) {
			list = getPropertyTabs(m_schmgr, m_job ,m_flow);
			try {
				// A new listener object is built on each call, but only the first is registered.
				// m_mol is set only after addMetaDataListener succeeds, so after a RemoteException
				// the next call tries again.
				if (m_mol == null) {
					m_job.addMetaDataListener(mol);
					m_mol = mol;
				}
			} catch (RemoteException ex) {
				String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);	

			}
		} else if (m_subflow != null) {
			list = getPropertyTabs(m_schmgr, m_subflow,m_flow);
			try {
				if (m_mol == null) {
					m_subflow.addMetaDataListener(mol);
					m_mol = mol;
				}
			} catch (RemoteException ex) {
				String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);	
			}
		}
		return list;
	}

	
	
	/**
	 * Factory method to create property tabs for jobs
	 */
	public static List<WAPropertyTab> getPropertyTabs(ScheduleManager schmgr, ServerJobInfo job, ServerFlowInfo flow) {

		ArrayList<WAPropertyTab> tabList = new ArrayList<WAPropertyTab>();

		// Either checked exception turns the result into null instead of a partial tab list.
		try {
			// force generation of all information, since the tabs need it.
			job.generateAllInformation(false);

			// Job tabs are read-only when the job is shown inside a parent flow.
			boolean readOnly = (flow != null);

			// Scheduling Details Tab
			SchedulingDetailsTab tab2 = new SchedulingDetailsTab(schmgr, job, flow, readOnly);
			tab2.setName(m_bundle.getString("JobNode.SchedulingDetailsTab.Name.txt"));

			// Job Properties
			JobPropertiesGeneralTab tab1 = new JobPropertiesGeneralTab(schmgr, job);
			tab1.setName(m_bundle.getString("JobNode.GeneralTab.Name.txt"));

			// The general tab is added first even though it is built second, so the tab order is
			// general and then scheduling details.
			tabList.add(tab1);
			tabList.add(tab2);

			tabList.trimToSize();
		} catch (RemoteException ex) {
			tabList = null;
		} catch (SchedulerException ex) {
			tabList = null;
		}

		return tabList;
	}
	
	
	/**
	 * Factory method to create property tabs for subflows
	 */
	public static List<WAPropertyTab> getPropertyTabs(ScheduleManager schmgr, ServerFlowInfo subflow, ServerFlowInfo flow) {

		ArrayList<WAPropertyTab> tabList = new ArrayList<WAPropertyTab>();

		// Only a RemoteException returns null. A SchedulerException from the attributes or
		// dependencies tab shows a warning and just leaves that tab out, so the list can hold one,
		// two or three tabs.
		try {

			// Subflow Properties
			FlowPropertiesGeneralTab tab1 = new FlowPropertiesGeneralTab(schmgr, subflow);
			tab1.setName(m_bundle.getString("FlowNode.GeneralTab.Name.txt"));
			
			tabList.add(tab1);

			// Attributes.
			FlowPropertiesAttributesTab tab2 = null;
			try {
				tab2 = new FlowPropertiesAttributesTab(schmgr, subflow);
				tab2.setName(m_bundle.getString("FlowNode.FlowPropertiesAttributesTab.Name.txt"));
				tabList.add(tab2);
			} catch (SchedulerException se) {
				MessageUtil.displayMessage(schmgr.getMainFrame(), se.getLocalizedMessage(),
						m_bundle.getString("FlowNode.Title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}

			// Dependencies
		
			try {
				FlowPropertiesDependenciesTab tab3 = new FlowPropertiesDependenciesTab(schmgr, subflow);
				tab3.setName(m_bundle.getString("FlowNode.FlowPropertiesDependenciesTab.Name.txt"));
				tabList.add(tab3);
				// The attributes tab is linked to the dependencies tab only when both were
				// created.
				if (tab2 != null) {
					tab2.setDependentTab(tab3);
				}
			} catch (SchedulerException se) {
				MessageUtil.displayMessage(schmgr.getMainFrame(), se.getLocalizedMessage(),
						m_bundle.getString("FlowNode.Title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}

			tabList.trimToSize();
		} catch (RemoteException ex) {
			tabList = null;
		} 

		return tabList;
	
	}
	public ServerJobInfo getJobInfo() {
		return m_job;
	}
	
	public ServerFlowInfo getFlowInfo() {
		return m_subflow;
	}

	public NodeInterface getNode() {
		return this;
	}

	/**
	 * Only the info objects, table model, parent flow and id are cleared. The actions and any view
	 * already built keep their references.
	 */
	public void delete() {

		m_job = null;
		m_subflow = null;
		m_tableModel = null;
		m_flow = null;
		m_Id = null;
	}

	public void persist() {
		// No need to implement
	}

	/**
	 * The root node is cast to RootNode, so its flow list is refreshed after this node's own data.
	 */
	public void refreshNode() {
		refresh();
		((RootNode) m_plugin.getRootNode()).refreshFlows();
	}

	/**
	 * The current name is kept when neither a job nor a subflow is set. Otherwise the name read
	 * from metadata replaces it.
	 */
	public void updateName() throws RemoteException {
		String jobName = getName();

		if (m_job != null) {
			jobName = updateName(m_job, m_flow);
		} else if (m_subflow != null) {
			jobName = updateName(m_subflow, m_flow);
		}

		setName(jobName);

	}

	/**
	 * Returns the metadata object of the job or subflow.
	 */
	public Root getMetadataObject(ServerUtilities serverUtil) {
		if (m_job != null) {
			return m_job.getMetadataObject(serverUtil);
		}
		else {
			return m_subflow.getMetadataObject(serverUtil);
		}
	}

	private String updateName(ServerJobInfo job, ServerFlowInfo flow) throws RemoteException {

		String jobName;

		ServerUtilities serverUtil = m_schmgr.getServerUtilities();
		jobName = job.getMetadataObject(serverUtil).getName();

		// The new name is recorded in the server utilities' list of all jobs and flows before it
		// is set on the job. The job name is set with the parent flow, or with null when there is
		// none.
		serverUtil.renameInListForAllJobsAndFlows(job.getId(), jobName);

		if (flow != null)
			job.setName(jobName, flow);
		else
			job.setName(jobName, null);

		return jobName;
	}

	private String updateName(ServerFlowInfo subflow, ServerFlowInfo flow) throws RemoteException {

		String jobName;

		// Unlike the job path, a subflow rename updates only the subflow itself and not the server
		// utilities' list.
		jobName = subflow.getMetadataObject(m_schmgr.getServerUtilities()).getName();
		subflow.setName(jobName);

		return jobName;
	}

	
}
