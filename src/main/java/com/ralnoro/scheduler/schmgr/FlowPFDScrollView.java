/*
 * Shows a scheduler flow as a process-flow diagram inside a console custom view. The FlowPFDView
 * is built lazily from the flow's info and its job and subflow lists the first time the component
 * or its actions are asked for, then wrapped in a PFDScrollView. The diagram reports user actions
 * back through the inner listeners (schedule, save, close, delete, job, time and file events, flow
 * properties, circular checks), and most of them pass the work to the ScheduleManager under a wait
 * cursor on the main frame. Every listener shares m_flow, m_node and m_pfdPanel.
 * saveSettingsAndCleanUp sets them to null, so later calls that dereference them throw
 * NullPointerException.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.pfd.File;
import com.ralnoro.scheduler.pfd.FlowEventActionListener;
import com.ralnoro.scheduler.pfd.FlowPFDView;
import com.ralnoro.scheduler.pfd.Job;
import com.ralnoro.scheduler.pfd.Subflow;
import com.ralnoro.scheduler.pfd.Time;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.JobPropertiesPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class FlowPFDScrollView implements CustomViewInterface {
	
	/**
	 * Console tree node this view belongs to; setNode can replace it and saveSettingsAndCleanUp
	 * clears it.
	 */
	transient private FlowNode m_node;
	private ServerFlowInfo m_flow;
	private FlowPFDView m_pfdPanel;
	private PFDScrollView m_view;
	
	private ScheduleManager m_schmgr;
	/**
	 * Static, so panel creation is serialized across every instance of this view, not only within
	 * one.
	 */
	private static Object critsect = new Object();
	
	/**
	 * Builds nothing yet; m_pfdPanel and m_view stay null until getComponent or one of the action
	 * getters runs.
	 */
	public FlowPFDScrollView(ServerFlowInfo flow, ScheduleManager plugin, FlowNode node) {
		m_flow = flow;
		m_node = node;
		m_schmgr = plugin;

	}
	
	
	/**
	 * Dereferences m_pfdPanel directly, so the component must already exist. If fetching or
	 * applying the flow info throws SchedulerException, updateFlowList is skipped and a warning
	 * dialog is shown instead.
	 */
	public void refresh() {
		try {
			m_pfdPanel.refresh (m_flow.getInfo());
			updateFlowList();
			return;
		} catch (SchedulerException e) {
			MessageUtil.displayMessage (m_schmgr.getMainFrame(), e.getLocalizedMessage(), m_bundle.getString("FlowPFDScrollView.Title.txt"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * The panel saves its own settings before the reference is dropped. Because m_pfdPanel is
	 * dereferenced first, this expects the panel to exist and must not run twice.
	 */
	public void saveSettingsAndCleanUp() {
		m_node = null;
		m_flow = null;
		m_pfdPanel.saveSettingsAndCleanUp();
		m_pfdPanel = null;
		m_view = null;
	}
	
	/**
	 * Forces the lazy build so toolbar actions exist before the view is shown. getComponent takes
	 * the same lock again, which Java allows because monitors are reentrant.
	 */
	public List getToolBarActions()	{
		if ( m_pfdPanel == null ) {
			synchronized(critsect) {
				getComponent();
			}
		}
		return m_pfdPanel.getToolBarActions();
	}

	/**
	 * Same lazy build as getToolBarActions; the panel's result is cast to List for the interface.
	 */
	public List getContextMenuActions()	{
		if ( m_pfdPanel == null ) {
                    synchronized(critsect) {
                        getComponent();
                    }
                }
		return (List)m_pfdPanel.getContextMenuActions();
	}
	
	public NodeInterface getNode(){
		return m_node;
	}
	
	public void setNode(FlowNode node) {
		m_node = node;
	}
	
	
	/**
	 * Supplies the localized titles and messages for every dialog shown by this class.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPFDScrollView.class);
	
	
	// Toggles keyboard handling off and on to reset the PFD view's keyboard state
	public void resetPFDKeyboard() {
		if ( m_pfdPanel == null ) {
			synchronized(critsect) {
				getComponent();
			}
		}
		m_pfdPanel.setKeyboardEnabled(false);
		m_pfdPanel.setKeyboardEnabled(true);
	}
	
	/**
	 * Removes jobs and subflows from the PFD view whose names are no longer in the flow's job list.
	 */
	public void resetView() {
		// Only Job and Subflow nodes are checked; any other node the panel returns stays
		// untouched. Example: job names [A, B] and panel nodes Job A, Job C, Subflow B leave only
		// Job C removed.
		List flowjoblist = m_flow.getJobNames();
		List nodes =  m_pfdPanel.getJobs();
		for (Iterator it2 = nodes.iterator(); it2.hasNext(); ) {
			Object obj = it2.next();
			if (obj instanceof Job) {
				Job job = (Job)obj;
				if (!flowjoblist.contains(job.getInfo().getName())) {
					m_pfdPanel.removeJob(job);
				}
			} else if (obj instanceof Subflow) {
				  Subflow sflow = (Subflow) obj;
				  if (!flowjoblist.contains(sflow.getInfo().getName())) {
					  m_pfdPanel.removeJob(sflow);
				  }
			  }
		}
	}
	
	/**
	 * getJobAndSubflowLists returns a two-element list: index 0 holds the jobs and index 1 the
	 * subflows, which are handed to the panel together.
	 */
	public void updateFlowList() {
		m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		List flowjoblist = m_flow.getJobNames();
		List list = m_schmgr.getJobAndSubflowLists(m_flow.getId(), flowjoblist, false);
		List jobs = (List)list.get(0);
		List subflows = (List)list.get(1);
		m_pfdPanel.updateLists(jobs, subflows);
		m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Creation happens only when both the view and the panel are still null. The panel is built
	 * under the shared lock and then wrapped in a new scroll view that is cached for later calls.
	 */
	public Component getComponent() {
		if (m_view == null) {
			if (m_pfdPanel == null) {
				synchronized(critsect) {
					List flowjoblist = m_flow.getJobNames();
					List list = m_schmgr.getJobAndSubflowLists(m_flow.getId(), flowjoblist, false);
					List joblist = (List)list.get(0);
					List flowlist = (List)list.get(1);
					// The choice depends on whether the flow has a scheduler. With one, the panel
					// also receives the job-properties and the time- and file-event listeners;
					// without one, it gets only schedule, save, close and delete.
					if ( m_flow.hasScheduler() ) {
						// Hook up plugin's schedule flow command to custom
						// pfd view's schedule command
						m_pfdPanel = new FlowPFDView(m_schmgr.getMainFrame(), m_flow.getInfo(),
									joblist, flowlist, new myScheduleListener(),
								    new mySaveListener(), new myCloseListener(), new myDeleteListener(),
								    new myJobPropertiesListener(), new myTimeEventListener(), new myTimePropertiesListener(),
								    new myFileEventListener(), new myFilePropertiesListener());
					} else {
						m_pfdPanel = new FlowPFDView(m_schmgr.getMainFrame(), m_flow.getInfo(),
								joblist, flowlist, new myScheduleListener(),
								new mySaveListener(), new myCloseListener(), new myDeleteListener());
					}
					// These two listeners are attached on both branches.
					m_pfdPanel.setFlowPropertyListener(new myFlowPropertiesListener());
					m_pfdPanel.setCircularListener(new myCircularcheckListener());
				}
			}
		    m_view = new PFDScrollView (m_pfdPanel);
		}
		return m_view;
	}
	
	/**
	 * The event source is the FlowInfo as the diagram currently holds it. It is wrapped in a new
	 * ServerFlowInfo rather than m_flow, so scheduling works on the diagram's state.
	 */
	private class myScheduleListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				FlowInfo finfo = (FlowInfo)ae.getSource();
				ServerFlowInfo info = new ServerFlowInfo(finfo, m_schmgr.getServerUtilities(), m_schmgr);
				
			  	ScheduleFlowAction action = new ScheduleFlowAction(info, m_schmgr, m_node);
			  	action.actionPerformed(null);
			  } finally {
				  m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  }
		}
	}
	
	/**
	 * The node's custom view is detached before the flow is deleted, and this view is cleaned up
	 * afterwards. The finally block restores the cursor even if the delete action throws.
	 */
	private class myDeleteListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				m_node.setCustomView (null);
				FlowInfo finfo = (FlowInfo)ae.getSource();
				ServerFlowInfo info = new ServerFlowInfo(finfo, m_schmgr.getServerUtilities(), m_schmgr);
			  
				DeleteFlowAction action = new DeleteFlowAction(info, m_schmgr, m_node);
				action.actionPerformed(null);
				saveSettingsAndCleanUp();
			} finally {
				m_schmgr.getMainFrame().setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	
	/**
	 * Saves the diagram's FlowInfo back through m_flow and keeps the panel's dirty flag in step
	 * with whether the save succeeded.
	 */
	private class mySaveListener implements ActionListener {

		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				FlowInfo info = (FlowInfo)(ae.getSource());
				boolean ok = false;
			
				try {
					// resetInfo reports success as a boolean; only on true is the tree node
					// refreshed and the dirty flag cleared.
					ok = m_flow.resetInfo (info);
					if (ok) {
						m_schmgr.refreshNodeFromInfo(m_node, info);
						m_pfdPanel.clearDirty();
					} else {
						// A second attempt happens only when this system property is defined,
						// whatever its value. That attempt counts as a success only if
						// refreshNodeFromInfo also returns true.
						if ( System.getProperty("sas.sch.RecoverOnMetadataWriteFailure") != null ) {
							// Retry the metadata write once
							ok = m_flow.resetInfo (info);
							if (ok) {
								ok = m_schmgr.refreshNodeFromInfo(m_node, info);
							}
						}

						if ( ok ) {
							m_pfdPanel.clearDirty();
						} else {
							// The panel is marked dirty on failure, so the diagram still shows
							// changes that have not been saved.
							MessageUtil.displayMessage (m_schmgr.getMainFrame(),
										    m_bundle.messageString("FlowPFDScrollView.CannotSaveFlowToMetadata.fmt", new SecurityException()), 
										    m_bundle.getString("FlowPFDScrollView.Title.txt"),
										    JOptionPane.ERROR_MESSAGE);					
							m_pfdPanel.markDirty();
						}
					}
				} catch(SchedulerException ex) {
					// Unlike the false-return path, this path leaves the dirty flag untouched; the
					// stack trace prints only in debug mode.
					if (ScheduleManager.isDebug()) {
						ex.printStackTrace();
					}
					MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
								    m_bundle.messageString("FlowPFDScrollView.CannotSaveFlowToMetadata.fmt", ex), 
								    m_bundle.getString("FlowPFDScrollView.Title.txt"), 
								    JOptionPane.ERROR_MESSAGE);
				}
			} finally {
				m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 * The source must be this view's own panel; close events from any other panel are ignored. The
	 * order is to detach the view, refresh the node's UI, then clean up.
	 */
	private class myCloseListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				FlowPFDView panel = (FlowPFDView)ae.getSource();
				if (m_pfdPanel.equals(panel)) {
					m_node.setCustomView(null);
					m_node.refreshUI();
					saveSettingsAndCleanUp();
				}
			} finally {
				m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 * The source is either a Job node in the diagram or a bare JobInfo. Any other source leaves
	 * node and info null and the title empty.
	 */
	private class myJobPropertiesListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				Job node = null;
				JobInfo info = null;
				String title = "";
				Object obj = ae.getSource();
				if (obj instanceof Job) {
					node = (Job)ae.getSource();
					info =  node.getInfo();
					title = info.getName();
				} else if (obj instanceof JobInfo) {
					info = (JobInfo)ae.getSource();
					title = info.getName();
				}
				// With a scheduler and a working connection, the advanced properties dialog is
				// used; otherwise a local editor is used.
				if (m_flow.getInfo().getScheduler() != null) {
					if (m_schmgr.checkSchedulerConnectionForProperties(m_flow)) {
						SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
						int rc = m_schmgr.showJobAdvanceProperties(title, info, m_flow, scheduler);
						// Only a result of 1 leads to renaming the diagram node.
						if (rc == 1) {
							// Update the node name of the job if matters
							if (node != null) {
								String namestr = node.getTitleText();
								// The title is regenerated from the edited info and replaced only
								// when it differs.
								if (!namestr.equals(JobEventInfo.genName(info))) {
									node.setTitleText(JobEventInfo.genName(info));
								}
							}
						}
					} else {
						// After the warning, editing falls back to the same local path that is
						// used when the flow has no scheduler.
						MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
									m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"), 
								 	m_bundle.getString("FlowPFDScrollView.Title.txt"), 
								 	JOptionPane.WARNING_MESSAGE);
						if (node != null) {
							// The properties listener is detached while customize runs and
							// reattached to this listener afterwards.
							node.setPropertiesListener(null);
							node.customize(m_pfdPanel);
							node.setPropertiesListener(this);
						} else if (info != null) {
							// A command line from the manager, when it is not null, overwrites the
							// one in the info before the panel is built from it.
							String cmd = m_schmgr.getJobCommandline(info);
							if (cmd != null) {
								info.setCommandLine(cmd);
								
							}
							JobPropertiesPanel panel = new JobPropertiesPanel (info);
							StandardDialog dlg = new StandardDialog (m_schmgr.getMainFrame(), 
																		title, 
																		true);
							dlg.setMainPanel (panel);
							dlg.setHelpProduct ("scheduler");
							dlg.setHelpTopic ("window_job_properties");
							dlg.makeVisible();
						}
					}
				} else {
					if (node != null) {
						node.setPropertiesListener(null);
						node.customize(m_pfdPanel);
						node.setPropertiesListener(this);
					} else if (info != null) {
						String cmd = m_schmgr.getJobCommandline(info);
						if (cmd != null) {
							info.setCommandLine(cmd);
							
						}
						JobPropertiesPanel panel = new JobPropertiesPanel (info);
						StandardDialog dlg = new StandardDialog (m_schmgr.getMainFrame(), 
																	title, 
																	true);
						dlg.setMainPanel (panel);
						dlg.setHelpProduct ("scheduler");
						dlg.setHelpTopic ("window_job_properties");
						dlg.makeVisible();
					}
				}
			} finally {
				m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Handles a newly placed time event. The diagram can read the dialog's result through
	 * getReturnValue after actionPerformed.
	 */
	private class myTimeEventListener implements FlowEventActionListener {
		/**
		 * Holds the last dialog result. It keeps its previous value, initially 0, when there is no
		 * scheduler, no connection, or an exception.
		 */
		private int returnValue;
		
		public int getReturnValue() {
			return returnValue;
		}
		
		public void actionPerformed (ActionEvent ae) {
			
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Time node = (Time)ae.getSource();
			TimeEventInfo info = node.getInfo();
			String title = m_bundle.getString("FlowPFDScrollView.NewTimeEvent.Title.txt");
			SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
			// When the flow has no scheduler, nothing happens beyond the cursor change.
			if (scheduler != null) {
				if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
					try {
						 // The scheduler is assigned to the event info before the dialog opens.
						 info.setScheduler(scheduler);
						 returnValue = m_schmgr.showTimeEvent(title, info, scheduler);
						// A result of 1 replaces the node's info with the edited one.
						if (returnValue == 1) {
							if (node != null)
								node.setInfo(info);
						}
					} catch (SchedulerException se) {
						MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
							se.getLocalizedMessage(),
							m_bundle.getString("FlowPFDScrollView.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, 
							JOptionPane.DEFAULT_OPTION);
					} 
				} else {
					MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
						m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"), 
						m_bundle.getString("FlowPFDScrollView.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, 
						JOptionPane.DEFAULT_OPTION);
				}
			}
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		
	}
	
	/**
	 * Edits an existing time event. Unlike myTimeEventListener, it records no return value, does
	 * not set the scheduler on the info, and calls updateInfo instead of setInfo.
	 */
	private class myTimePropertiesListener implements ActionListener {		
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Time node = (Time)ae.getSource();
			TimeEventInfo info = node.getInfo();
			String title = m_bundle.getString("FlowPFDScrollView.EditTimeEvent.Title.txt");
			SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
			if (scheduler != null) {
				if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
					try {
						if (m_schmgr.showTimeEvent(title, info, scheduler) == 1) {
							if (node != null)
								node.updateInfo(info);
						}
					} catch (SchedulerException se) {
						MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
							se.getLocalizedMessage(),
							m_bundle.getString("FlowPFDScrollView.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, 
							JOptionPane.DEFAULT_OPTION);
					} 
				} else {
					MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
						m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"), 
						m_bundle.getString("FlowPFDScrollView.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, 
						JOptionPane.DEFAULT_OPTION);
				}
			}
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}	
	
	/**
	 * Same flow as myTimeEventListener for new file events, except that showFileEvent is not given
	 * the scheduler.
	 */
	private class myFileEventListener implements FlowEventActionListener {
		private int returnValue;
		
		public int getReturnValue() {
			return returnValue;
		}
		
		
		public void actionPerformed (ActionEvent ae) {
			
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			File node = (File)ae.getSource();
			FileEventInfo info = node.getInfo();
			String title = m_bundle.getString("FlowPFDScrollView.NewFileEvent.Title.txt");
			SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
			if (scheduler != null) {
				if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
					try {
						
						// Only a result of 1 stores the edited info on the node.
						returnValue = m_schmgr.showFileEvent(title, info);
						if (returnValue == 1) {
							if (node != null)
								node.setInfo(info);
						}
					} catch (SchedulerException se) {
						MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
							se.getLocalizedMessage(),
							m_bundle.getString("FlowPFDScrollView.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, 
							JOptionPane.DEFAULT_OPTION);
					} 
				} else {
					MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
						m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"), 
						m_bundle.getString("FlowPFDScrollView.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, 
						JOptionPane.DEFAULT_OPTION);
				}
			}
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		
	}
	
	/**
	 * Edits an existing file event and calls updateInfo on acceptance; no return value is
	 * recorded.
	 */
	private class myFilePropertiesListener implements ActionListener {		
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			File node = (File)ae.getSource();
			FileEventInfo info = node.getInfo();
			String title = m_bundle.getString("FlowPFDScrollView.EditFileEvent.Title.txt");
			SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
			if (scheduler != null) {
				if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
					try {
						if (m_schmgr.showFileEvent(title, info) == 1) {
							if (node != null)
								node.updateInfo(info);
						}
					} catch (SchedulerException se) {
						MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
							se.getLocalizedMessage(),
							m_bundle.getString("FlowPFDScrollView.Title.txt"), 
							JOptionPane.ERROR_MESSAGE, 
							JOptionPane.DEFAULT_OPTION);
					} 
				} else {
					MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
						m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"), 
						m_bundle.getString("FlowPFDScrollView.Title.txt"), 
						JOptionPane.ERROR_MESSAGE, 
						JOptionPane.DEFAULT_OPTION);
				}
			}
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}	

	/**
	 * Runs the shared property action with m_flow as the event source. If that action reports
	 * changes, the panel is marked dirty so the diagram counts as unsaved.
	 */
	private class myFlowPropertiesListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PropertyAction prop = new PropertyAction(m_node, m_schmgr, false);
			prop.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null));
			// Checks that the panel still exists, since the view may already have been cleaned up.
			if (m_pfdPanel != null) {
				if (prop.isDirty()) {
					m_pfdPanel.markDirty();
				}
			}
			m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * The event carries the flow as its source and an id in its action command. Any
	 * SchedulerException from the check is shown as an error dialog, and no wait cursor is set
	 * here.
	 */
	private class myCircularcheckListener implements ActionListener {
		public void actionPerformed (ActionEvent ae) {
			FlowInfo flow = (FlowInfo)ae.getSource();
			String id = ae.getActionCommand();
			try {
				m_schmgr.checkCircularDependencies(flow, id);
			}
			catch (SchedulerException ex) {
				MessageUtil.displayMessage (m_schmgr.getMainFrame(), 
							    ex.getLocalizedMessage(), 
							    m_bundle.getString("FlowPFDScrollView.Title.txt"), 
							    JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Plugin change events are ignored by this view.
	 */
	public void pluginChange (PluginChangeEvent evt) { }
}
