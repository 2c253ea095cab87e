/*
 * A modal dialog that loads the scheduled jobs, shows them in a tree and lets the user set the
 * batch server, set the job, redeploy or delete the selected jobs, from buttons or a right-click
 * menu. While the dialog is built, one ProgressIndicator runs two tasks in turn: ListOfJobs
 * fetches the job list, then CRunnable fills the tree nodes and the static map from job id to
 * JobNode. The selection listener keeps tree selections limited to job nodes, so every button and
 * menu action works on job selections. Deletion runs CRunnableDelete, which removes each job from
 * metadata and from the tree model through removeData.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.DataStepProgramRedeployerAction;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.ListOfJobs;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.SetBatchServerAction;
import com.ralnoro.scheduler.schmgr.SetJobAction;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MaxDimension;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Used to manage sas jobs including:
 * <ul>
 * <li> Assignment of Job entries
 * <li> Modification of Props of an entry
 * <li> Deletion of an entry
 * <li> Redeployment of an entry
 * </ul>
 */
public class ManageJobDialog extends StandardDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Supplies every visible string of the dialog, including the formatted delete confirmation.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ManageJobDialog.class);

    private boolean								m_isRemoved			= false;
    private DefaultTreeModel                    m_treeModel;
    private JTree                               m_tree;
    private Frame 								m_frame;
    private ScheduleManager						m_schmgr;
    /**
     * Static, so it is shared by every dialog instance; CRunnable fills it (a repeated id replaces
     * the earlier JobNode), and the popup code looks up the JobNode for a selected job by its id.
     */
    private static HashMap<String, JobNode>		m_jobNodeList = new HashMap<String, JobNode>();
    
	/**
	 * Constructor.
	 */
    public ManageJobDialog(ScheduleManager plugin)
    {
        // The title is looked up before any field is set, because the superclass constructor has
        // to run first.
        super( plugin.getMainFrame(), m_bundle.getString("ManageJobDialog.Title.txt"), true ); // true means is modal...
        
        m_frame = plugin.getMainFrame();
        m_schmgr = plugin;
        // Must run after m_frame and m_schmgr are assigned, because __initialize uses both for the
        // progress indicator and the job list.
        __initialize(plugin);

        // set the help topic...
        setHelpProduct("scheduler");
        setHelpTopic("window_manage_jobs");
    }

	/**
	 * Dispose Of The Dialog.
	 */
    public void dispose()
    {
    	super.dispose();
    	
    	// Drops the tree and model references once the window is gone; the listeners read m_tree,
    	// so none of them may run after this.
    	m_tree = null;
    	m_treeModel = null;
    }
    
	/**
	 * Is This Object Removed.
	 */
	public boolean isRemoved()
	{
		return m_isRemoved;
	}

	/**
	 * Remove Data.
	 */
	private void removeData(DefaultMutableTreeNode node)
     throws SchedulerException
	{
    	// Callers pass only nodes whose user object is a ServerJobInfo, so this cast holds.
    	ServerJobInfo info = (ServerJobInfo)node.getUserObject();
    	// The server-side delete runs before the tree is touched, so if it throws
    	// SchedulerException the node stays visible.
    	info.delete();
	   	// Detaching through the model, not the node, notifies the JTree so the row disappears.
	   	m_treeModel.removeNodeFromParent(node);
		node.setUserObject(null);
		node.setParent(null);
        // The commit runs after the node has left the tree, so if it fails the job is already gone
        // from the view.
        info.commitChangesToOMR();
	}

	/**
	 * Initialize.
	 */
    private void __initialize(ScheduleManager plugin)
    {
        // The widgets are created before the try so the layout code after the catch can always add
        // them; if tree building throws, the plain scroll pane created here is shown without a
        // tree.
        StandardPanel        	mainPanel 			= new StandardPanel();
        JScrollPane				scrollpane			= new JScrollPane();        
		JLabel             		textmsg1   			= new JLabel( m_bundle.getString("ManageJobDialog.Info1.txt") );
		JLabel             		textmsg2   			= new JLabel( m_bundle.getString("ManageJobDialog.Info2.txt") );
		JButton            		setServerbtn  		= new JButton( m_bundle.getString("ManageJobDialog.Button.SetServer.txt") );
		JButton            		setJobbtn 			= new JButton( m_bundle.getString("ManageJobDialog.Button.SetJob.txt") );
		JButton            		redeploybtn 		= new JButton( m_bundle.getString("ManageJobDialog.Button.Redeploy.txt") );
		JButton            		deletebtn			= new JButton( m_bundle.getString("ManageJobDialog.Button.Delete.txt") );

        try {        
        	// The root holds two fixed category nodes; CRunnable sorts each job under one of them.
        	DefaultMutableTreeNode	top 			= new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.TreeTopName.txt"));
            m_treeModel = new DefaultTreeModel(top);
    		DefaultMutableTreeNode	inFlows			= new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.TreeInFlowsName.txt"));
    		DefaultMutableTreeNode	notInFlow		= new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.TreeNotInFlowsName.txt"));
    		top.add(inFlows);
    		top.add(notInFlow);
			
    		String progressMessage = m_bundle.getString("ManageJobDialog.BuildMetadataProgressIndicator.Message.txt");
    		String progressTitle = m_bundle.getString("ManageJobDialog.ProgressIndicator.Title.txt");
    		// One indicator serves both the fetch task and the tree-building task; only its
    		// message changes between them.
    		ProgressIndicator request = new ProgressIndicator(m_frame, progressMessage, progressTitle);
    		request.setDelayBeforeProgressCancelDialog(200);
    		ListOfJobs	jobs = new ListOfJobs(m_schmgr, null, true);
    		request.execute(jobs);
    		// A fetch error is only reported, and building continues with whatever list jobs
    		// holds.
    		if (jobs.isError()) {
            	MessageUtil.displayMessage(m_frame, jobs.getErrorMessage(), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    		}

    		request.setMessage(m_bundle.getString("ManageJobDialog.BuildTreeProgressIndicator.Message.txt"));
    		// The nodes are filled before the JTree exists, so no model events are needed while
    		// the nodes are added.
    		CRunnable build = new CRunnable(jobs, plugin, top, inFlows, notInFlow);
    		request.execute(build);
    		
            m_tree = new JTree(m_treeModel);
            
            m_tree.setEditable(false);
            m_tree.setScrollsOnExpand(true);

            // Set up the tree's renderer and listeners...
            m_tree.setCellRenderer(new cMyRenderer());
            m_tree.addTreeSelectionListener(new cSelectionListener());
			m_tree.addMouseListener(new cMouseListener());

            // Will get the tree to expand both of its children when it first opens...
            m_tree.expandPath(new TreePath(inFlows.getPath()));
            m_tree.expandPath(new TreePath(notInFlow.getPath()));

            scrollpane= new JScrollPane( m_tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
            scrollpane.setPreferredSize
            	(new Dimension(200, 350) );
    		// add listeners to the buttons.
    		setServerbtn.addActionListener( new defaultActionListener(3) );
    		setJobbtn.addActionListener( new defaultActionListener(2) );        
    		redeploybtn.addActionListener( new defaultActionListener(1) );
    		// addActionListener only wires actionPerformed; the name, icon and mnemonic set in the
    		// deleteActionListener constructor do not change this button's label.
    		deletebtn.addActionListener( new deleteActionListener() );        

    		// Set the button sizes to be uniform.  Find the maximum dimension
    		// for the buttons and then set each button's size.
    		MaxDimension dim = new MaxDimension(0,0);
    		dim.max(setServerbtn.getPreferredSize());        
    		dim.max(setJobbtn.getPreferredSize());        
    		dim.max(redeploybtn.getPreferredSize());        
    		dim.max(deletebtn.getPreferredSize());        
    		setServerbtn.setPreferredSize(dim);
    		setJobbtn.setPreferredSize(dim);
    		redeploybtn.setPreferredSize(dim);
    		deletebtn.setPreferredSize(dim);
        } catch (RuntimeException ex) {
        	// The localized message is preferred; if it is null or empty, toString is shown, which
        	// still gives at least the exception class name.
        	String message = ex.toString();
        	String lmessage = ex.getLocalizedMessage();
        	if (lmessage != null && lmessage.length() > 0)
        		MessageUtil.displayMessage(m_frame, lmessage, m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        	else
        		MessageUtil.displayMessage(m_frame, message, m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        }
        
        // add the objects to mainpanel...
        mainPanel.setLayout( new GridBagLayout() );

        // The labels take rows 0 and 1 and the tree takes row 2, each spanning four columns; the
        // four buttons share row 3, one per column.
        mainPanel.add( textmsg1, new GridBagConstraints( 0, 0, 4, 1, 1.0, 1.0,
                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                         new Insets( 5, 10, 5, 0 ), 0, 0 ) );
        mainPanel.add( textmsg2, new GridBagConstraints( 0, 1, 4, 1, 1.0, 1.0,
                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                         new Insets( 0, 10, 5, 0 ), 0, 0 ) );
        
        mainPanel.add( scrollpane, new GridBagConstraints( 0, 2, 4, 1, 1.0, 1.0,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                new Insets( 0, 10, 5, 0 ), 0, 0 ) );
        mainPanel.add( setServerbtn, new GridBagConstraints( 0, 3, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                                        new Insets( 0, 15, 10, 0 ), 0, 0 ) );
        mainPanel.add( setJobbtn, new GridBagConstraints( 1, 3, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                                        new Insets( 0, 5, 10, 0 ), 0, 0 ) );
        mainPanel.add( redeploybtn, new GridBagConstraints( 2, 3, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                                        new Insets( 0, 5, 10, 0 ), 0, 0 ) );
        mainPanel.add( deletebtn, new GridBagConstraints( 3, 3, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                                        new Insets( 0, 5, 10, 0 ), 0, 0 ) );
       
        setMainPanel( mainPanel );
    }
    
	// *******************************************
	/**
	 * Action for the set server, set job and redeploy buttons.
	 */
	private class defaultActionListener extends AbstractAction {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Picks the branch in actionPerformed; only 1, 2 and 3 open an action or dialog.
		 */
		private int mc_type=0;
		
		public defaultActionListener(int type) {
			mc_type = type;
		}

		public void actionPerformed( ActionEvent ae )
		{
		    TreePath[] spaths = m_tree.getSelectionPaths();
		    // JTree returns null, not an empty array, when nothing is selected, so this is the
		    // empty-selection case.
		    if (spaths == null) {
            	MessageUtil.displayMessage(m_frame, m_bundle.getString("ManageJobDialog.NoSelection.txt"), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		    	return;
		    }
		    
		    boolean found = false;
		    Object[] joblist = null;
			int numJobs = spaths.length;
		    if (numJobs > 0) {
			    // The array is as long as the selection, and a slot stays null for any path whose
			    // node is not a job; found turns true at the first job.
			    joblist = new Object[spaths.length];
			    for (int i=0; i<spaths.length; i++) {
			    	TreePath path = spaths[i];
			        // Assume lowest level is at the end of the path.
			        Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
			    	if (obj instanceof ServerJobInfo) {
							ServerJobInfo jobinfo = (ServerJobInfo)obj;
							joblist[i] = jobinfo;
							found = true;
			    	}
			    }
		    }
			try {
			    // With no job in the selection nothing happens, and no message is shown.
			    if (found)
					switch (mc_type) {
						case 1: // Redeploy
							{
								Action newAction = new DataStepProgramRedeployerAction(joblist, m_schmgr);
								// The redeploy action is run at once with a null event, so it does
								// not depend on the event source.
								newAction.actionPerformed(null);
								break;
							}
						case 2: // Set Job
							try {
								SetJobDialog dialog = new SetJobDialog(m_schmgr, joblist);
								dialog.makeVisible();
							} catch (NoSuchElementException ex) {
								// Aborted
							} catch (RuntimeException ex) {
				            	MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							} catch (RemoteException ex) {
				            	MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
								// Remote failures always reach the user; the stack trace is
								// printed only in debug mode.
								if(ScheduleManager.isDebug())
									ex.printStackTrace();
							}
							break;
						case 3: // Set Batch Server
							try {
								SetBatchServerDialog dialog = new SetBatchServerDialog(m_schmgr, joblist);
								dialog.makeVisible();
							} catch (RuntimeException ex) {
				            	MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
							} catch (RemoteException ex) {
				            	MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
								if(ScheduleManager.isDebug())
									ex.printStackTrace();
							}			
							break;
						default:
							// An unknown type code only prints a fresh stack trace to mark the
							// unexpected path; no dialog opens.
							RuntimeException ex2 = new RuntimeException();
							ex2.printStackTrace();
							break;
				}
			} catch (RuntimeException ex) {
            	MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
		}
	}

	// *******************************************
	/**
	 * Action that deletes the selected jobs.
	 */
	private class deleteActionListener extends AbstractAction {
		
		private static final long serialVersionUID = 1L;

		public deleteActionListener() {
			// These Action properties are used when the action is added to the popup menu; the
			// label text is split into plain text and its mnemonic key.
			String nameText = m_bundle.getString("ManageJobDialog.DeleteJobAction.Name.txt");
			this.putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
			this.putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
			this.putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
			this.putValue(Action.SHORT_DESCRIPTION,	m_bundle.getString("ManageJobDialog.DeleteJobAction.ShortDescription.txt"));
		}

		public void actionPerformed( ActionEvent ae )
		{
		    TreePath[] spaths = m_tree.getSelectionPaths();
		    if (spaths == null) {
            	MessageUtil.displayMessage(m_frame, m_bundle.getString("ManageJobDialog.NoSelection.txt"), m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		    	return;
		    }

		    // The count in the prompt is every selected path, e.g. three selected jobs give a
		    // count of 3.
		    int response = JOptionPane.showConfirmDialog(m_frame, 
		    		m_bundle.messageString("ManageJobDialog.DeleteConfirmation.fmt", String.valueOf(spaths.length)), 
					m_bundle.getString("ManageJobDialog.Title.txt"), 
		        	JOptionPane.YES_NO_OPTION);
	
		    if (response != JOptionPane.YES_OPTION)
		    	return;
		    
    		String progressMessage = m_bundle.getString("ManageJobDialog.DeleteProgressIndicator.Message.txt");
    		String progressTitle = m_bundle.getString("ManageJobDialog.ProgressIndicator.Title.txt");
    		ProgressIndicator request = new ProgressIndicator(m_frame, progressMessage, progressTitle);
    		request.setDelayBeforeProgressCancelDialog(200);
    		// The selection paths are captured now, so the task deletes what was selected when the
    		// user confirmed.
    		CRunnableDelete doDeletes = new CRunnableDelete(spaths);
    		request.execute(doDeletes);
		}
	}

	/**
	 * A class defining the behavior of deleting selected job entries
     */
	private class CRunnableDelete implements Runnable {
		
		private TreePath[] mc_spaths;
		
		public CRunnableDelete(TreePath[] spaths) {
			mc_spaths = spaths;
		}
		
		public void run()
		{
		    // Each path is handled on its own: nodes that are not jobs are skipped, and a failure
		    // is reported and the loop moves on to the next path.
		    for (int i=0; i<mc_spaths.length; i++) {
		    	TreePath path = mc_spaths[i];
		        DefaultMutableTreeNode node =
		        	(DefaultMutableTreeNode)path.getLastPathComponent();
		    	Object obj = node.getUserObject();
				if (obj instanceof ServerJobInfo) {
					try {
						removeData(node);
					} catch (SchedulerException ex) {
			           	// Same message choice as in __initialize: the localized text if present,
			           	// otherwise toString.
			           	String message = ex.toString();
			        	String lmessage = ex.getLocalizedMessage();
			        	if (lmessage != null && lmessage.length() > 0)
			        		MessageUtil.displayMessage(m_frame, lmessage, m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			        	else
			        		MessageUtil.displayMessage(m_frame, message, m_bundle.getString("ManageJobDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
					}
				}
			}
		}
	}
	
    /**
     * Static, so it reaches only the static job-node map and bundle of the dialog; everything else
     * comes through the constructor.
     */
    private static class CRunnable implements Runnable {
    	ListOfJobs							 mc_jobs;
    	ScheduleManager						 mc_schmgr;
    	DefaultMutableTreeNode				 mc_top;
    	DefaultMutableTreeNode				 mc_inFlows;
    	DefaultMutableTreeNode				 mc_notInFlow;
    	
    	public CRunnable(ListOfJobs jobs, ScheduleManager plugin, DefaultMutableTreeNode top, DefaultMutableTreeNode inFlows, DefaultMutableTreeNode notInFlow) {
    		mc_jobs = jobs;
    		mc_schmgr = plugin;
    		mc_top = top;
    		mc_inFlows = inFlows;
    		mc_notInFlow = notInFlow;
    	}
    	
    	public void run() {
			ServerJobInfo	job = null;
    		// Each list entry is a DisplayInfo that is wrapped below as a ServerJobInfo.
    		List<?>				jobList = mc_jobs.getList();
            int len = jobList.size();
           	for (int i=0; i<len; i++) {
           		job = new ServerJobInfo((DisplayInfo)jobList.get(i), null, mc_schmgr.getServerUtilities());
           		// The JobNode is registered before flows are read, so a job whose flow lookup
           		// fails still has a map entry.
           		m_jobNodeList.put(job.getId(), new JobNode(mc_schmgr, job.getName(), job));
           		DefaultMutableTreeNode	jobNode = null;
           		try {
					jobNode = new DefaultMutableTreeNode(job);
					List<?>	flows =	job.getListOfFlows();
					int	num = flows.size();
					// A job with at least one flow goes under the in-flow category with one leaf
					// per flow, e.g. two flows give a job row with two children; a job with none
					// goes under the other category.
					if (num > 0) {
						mc_inFlows.add(jobNode);
						for (int j=0; j<num; j++) {
		    				ServerFlowInfo	flow = (ServerFlowInfo)flows.get(j);
		    				DefaultMutableTreeNode	flowNode = new DefaultMutableTreeNode(flow);
		    				// Marks the flow node as a leaf so the tree draws it without an expand
		    				// handle.
		    				flowNode.setAllowsChildren(false);
		    				jobNode.add(flowNode);
						}
					} else {
						mc_notInFlow.add(jobNode);
					}
				} catch (SchedulerException re) {
					// The failing job node is dropped, and an abort node with the exception
					// message as its child is added straight under the root.
					jobNode = new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.AbortMessage.txt"));
					mc_top.add(jobNode);
					DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(re.getMessage());
					jobNode.add(flowNode);
					// Show the error in the tree and stop building it.
					break;
				}
            }
    	}
    }

	// *******************************************
	/**
	 * Mouse listener used to capture popup-menu generation.
	 */
	private class cMouseListener implements MouseListener {

		public void mousePressed ( MouseEvent e ) { }
		public void mouseExited  ( MouseEvent e ) { }
		public void mouseClicked ( MouseEvent e ) { }
		public void mouseEntered ( MouseEvent e ) { }
	
	    public void mouseReleased (MouseEvent e) {
	        // The popup opens on release of the right button, and only when the pointer is over a
	        // row.
	        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
	        	int selectedRow = m_tree.getRowForLocation(e.getX(), e.getY());
	        	if (selectedRow != -1) {
		        	// get selections
				    TreePath[] paths = m_tree.getSelectionPaths();
				    // Treats a null selection as zero paths, so the loop is skipped and an empty
				    // menu is built.
				    int	num = (paths != null) ? paths.length : 0;
				    for (int i=0; i<num; i++) {
				    	TreePath path = paths[i];
			        	Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
					    if (obj instanceof ServerJobInfo) {
					    	ServerJobInfo	info = (ServerJobInfo)obj;
					    	JobNode	jobnode = m_jobNodeList.get(info.getId());
							// Before the menu is built, each selected job's m_info is cleared and
							// its JobNode refreshed.
							info.m_info = null;
							jobnode.refresh();
					    }
				    }
					JPopupMenu popMenu = _buildPopupMenu(paths);
					popMenu.show(e.getComponent(), e.getX(), e.getY());
	        	}
	        }
		}
	    
		/**
		 * Two or more paths get bulk actions over an array; one path gets per-job actions bound to
		 * its JobNode plus Properties; one non-job path gives an empty menu.
		 */
		protected JPopupMenu _buildPopupMenu(TreePath[] paths)
		{
			JPopupMenu popMenu = new ToolTipStrippingJPopupMenu();

			if (paths == null) return popMenu;
			
			int num = paths.length;
			if (num > 1) {
			    // As with the buttons, slots for paths that are not jobs stay null.
			    Object[] elements = new Object[num];
			    for (int i=0; i<num; i++) {
			    	TreePath path = paths[i];
			        Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
					if (obj instanceof ServerJobInfo) {
							ServerJobInfo jobinfo = (ServerJobInfo)obj;
							elements[i] = jobinfo;
					}
			    }
				Action batchAction = new SetBatchServerAction(elements, m_schmgr);
		        popMenu.add(batchAction);
		        Action jobAction = new SetJobAction(elements, m_schmgr);
		        popMenu.add(jobAction);
		        Action reAction = new DataStepProgramRedeployerAction(elements, m_schmgr);
		        popMenu.add(reAction);
				// The delete entry reads the tree selection when it runs, not the elements array.
				popMenu.add(new deleteActionListener());
			} else {
		        DefaultMutableTreeNode      node;
		        // Reached with exactly one path, since a null selection returned earlier and
		        // larger selections took the other branch.
		        node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
	        	if (node.getUserObject() instanceof ServerJobInfo) {
		    		ServerJobInfo info = (ServerJobInfo)node.getUserObject();
		    		JobNode	jobnode = m_jobNodeList.get(info.getId());
					Action batchAction = new SetBatchServerAction(info, m_schmgr, jobnode);
			        popMenu.add(batchAction);
					Action jobAction = new SetJobAction(info, m_schmgr, jobnode);
			        popMenu.add(jobAction);
			        Action reAction = new DataStepProgramRedeployerAction(info, m_schmgr, jobnode);
			        popMenu.add(reAction);
			        popMenu.add(new deleteActionListener());
			        PropertyAction propertiesAction = new PropertyAction(jobnode, m_schmgr);
			        popMenu.add(propertiesAction);
				}
			}
			
			return popMenu;
		}
	}

    // *******************************************
    /**
     * Selection listener that keeps only job nodes selected.
     */
	private class cSelectionListener implements TreeSelectionListener
    {
        public void valueChanged( TreeSelectionEvent tse ) {
            // tpaths is as long as the full selection but gets only job paths; e.g. a job plus one
            // of its flows gives [jobPath, null].
            TreePath[] tpaths = null;
            TreePath[] spaths = m_tree.getSelectionPaths();

            if (spaths != null) {
            	int index=0;
            	int num = spaths.length;
            	tpaths = new TreePath[num];
            	for (int i=0; i<num; i++) {
            		TreePath path = spaths[i];
            		Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
            		if (obj instanceof ServerJobInfo) {
            			tpaths[index++] = path;
            		}
            	}
            } else
            	tpaths = new TreePath[0];

            // Writing the filtered array back removes flow, category and abort rows from the
            // user's selection.
            m_tree.setSelectionPaths(tpaths);
        }
    }


    // *******************************************
    /**
     * Custom tree renderer.
     */
    private static class cMyRenderer extends DefaultTreeCellRenderer
    {
		private static final long serialVersionUID = 1L;

        public cMyRenderer() { }

        /**
         * Returns the component, which is a JLabel. All the custom stuff
         * is here.
         */
		public Component getTreeCellRendererComponent(JTree tree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean hasfocus)
        {
            DefaultMutableTreeNode      node;

            // Do the default component creation so object's are all in place.
            super.getTreeCellRendererComponent( tree,
                                                obj,
                                                sel,
                                                expanded,
                                                leaf,
                                                row,
                                                hasfocus);
            
            // Obtain the user object, but treat is as two different objects.
            node = (DefaultMutableTreeNode)obj;

        	// Flow icons show whether the flow was submitted and whether it has errors; if the
        	// lookup throws, the plain flow icon is used.
        	if (node.getUserObject() instanceof ServerFlowInfo) {
        		ServerFlowInfo flow = (ServerFlowInfo)node.getUserObject();
        		try {
					setIcon(IconUtil.getIcon(FlowInfo.getIconName(flow.isFlowSubmitted(), flow.hasErrors())));
				} catch (RuntimeException ex) {
					// Fall back to the plain flow icon
					setIcon(IconUtil.getIcon(IconUtil.NODE_Flow));
				}
            	// Flow rows are drawn disabled, matching the selection listener that never keeps
            	// them selected.
            	setEnabled(false);
        	} else if (node.getUserObject() instanceof ServerJobInfo) {
        		ServerJobInfo	job = (ServerJobInfo)node.getUserObject();
       			// Job rows take their icon from the job itself, and their tooltip is the batch
       			// server name, or an empty string when there is none.
       			setIcon(job.getIcon());
        		
        		String     	tip;

     				// Set up the tool tip
				tip = job.getBatchServerName();
				setToolTipText( tip != null ? tip : "" );
        	} else {
            	// The root, the two categories and the abort and message rows are all drawn
            	// disabled.
            	setEnabled(false);
        	}
            
            // The same renderer instance is returned for every cell, so each call must set its
            // icon and enabled state again.
            return this;
        }
    }
}
