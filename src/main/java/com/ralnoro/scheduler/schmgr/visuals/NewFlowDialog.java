/*
 * A dialog that collects a flow name, a scheduling server, a folder and a list of jobs, checks
 * them, and then creates the flow. The constructor builds the panel: it loads the jobs under a
 * progress indicator and takes the server list from a static cache that persists across dialogs.
 * It also wires the new-server, job-properties and folder buttons. validateData runs a fixed chain
 * of checks and stops at the first error. onOK runs a Runnable that creates the flow under a
 * progress indicator and stores the result, which getNewFlow returns.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ListOfJobs;
import com.ralnoro.scheduler.schmgr.NewSchedulingServerAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.NewFlowPanel;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/************************************************************************************************/
/**
 * Create new flows
 */
public class NewFlowDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static bundle for every localized title and message, so it is usable in the super
	 * constructor call before any instance field exists.
	 */
	private final static PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowDialog.class);

	/* The scheduling servers offered, kept between dialogs */
	private static List<?> s_schedulerServers = null;

	/**
	 * Drops the kept list of scheduling servers, so the next dialog reads them again.
	 */
	public static void clearCache()
	{
		// The next dialog constructed calls getSchedulerServers again; the new-server button also
		// calls this after the wizard adds a server.
		s_schedulerServers = null;
	}

	// members
	private ScheduleManager	m_schmgr;
	private Frame			m_frame;
	private NewFlowPanel	m_mainPanel;
	/**
	 * Folder the flow is placed in; null means none is assigned, and validateData rejects that.
	 */
	private SASFolder		m_folder;

	protected String		m_initfolder    = null;				// initial folder name

	/**
	 * Written only by the create runnable when createFlow succeeds, so it stays null after a
	 * cancel or failure.
	 */
	private FlowInfo		m_flow			= null;				// new flow

	/**********************************************************************************************/
	/**
	 * Construct a new <code>NewFlowDialog</code>.
	 * @param plugin Schedule manager plugin
	 * @throws RemoteException
	 */
	public NewFlowDialog(final ScheduleManager plugin) throws RemoteException
	{
		super(plugin.getMainFrame(), m_bundle.getString("NewFlowDialog.Title.txt"), true);

		m_schmgr = plugin;
		m_frame = m_schmgr.getMainFrame();

		// Builds the whole panel; it may show a progress indicator and error messages while the
		// dialog is still being constructed.
		__initialize();

		setHelpProduct("scheduler");
		setHelpTopic("window_newflow");
	}
	/**
	 * release dialog
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		// Methods that reach the panel, such as setDefaultScheduler or validateData, must not be
		// called after dispose.
		m_mainPanel = null;
	}
	/**
	 * Inner logic for the constructor
	 *
	 */
	private void __initialize()
	{
		String message = m_bundle.getString("NewFlowDialog.BuildMetadataProgressIndicator.Message.txt");
		String title = m_bundle.getString("NewFlowDialog.BuildMetadataProgressIndicator.Title.txt");
		ProgressIndicator  request = new ProgressIndicator(m_frame, message, title);

		// get the jobs
		ListOfJobs jobs = new ListOfJobs(m_schmgr, null);
		// A failed job load is reported, but construction continues with whatever jobs.getList()
		// holds.
		request.execute(jobs);
		if(jobs.isError())
		{
			MessageUtil.displayMessage(m_frame,
				jobs.getErrorMessage(),
				m_bundle.getString("NewFlowDialog.Title.txt"),
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		}

		// get scheduling servers
		// The scheduling servers are read once and kept until clearCache (refresh or disconnect).
		if (s_schedulerServers == null)
			s_schedulerServers = m_schmgr.getSchedulerServers(100);
		List<?> list = s_schedulerServers;


		// add the first - to select
		ArrayList<SchedulerServerInfo> serverList = new ArrayList<SchedulerServerInfo>();
		// Placeholder at the head of the list with an empty id; validateData detects "nothing
		// chosen" by comparing the selected server's name with this same bundle string.
		serverList.add(new SchedulerServerInfo(m_bundle.getString("NewFlowDialog.SelectOne.txt"),""));

		// add all of the others
		Iterator<?> i = list.iterator();
		while(i.hasNext())
		{
			// Each cached element must be a SchedulerServerInfo, or this cast throws.
			SchedulerServerInfo sinfo = (SchedulerServerInfo) i.next();
			serverList.add(sinfo);
		}
		m_mainPanel = new NewFlowPanel(m_frame, jobs.getList(), serverList);
		m_mainPanel.addNewServerButtonListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
		    	NewSchedulingServerAction nssa = new NewSchedulingServerAction(m_schmgr);
		    	nssa.runWizard();
		    	// A null result means the wizard produced no server, and nothing changes.
		    	SchedulerServerInfo sinfo = nssa.getServerInfo();
		    	if(sinfo != null)
		    	{
		    		m_mainPanel.addServer(sinfo);
		    		// The open panel gets the server directly; clearing the cache makes the next
		    		// dialog read the list again and include it.
		    		clearCache();
		    	}
			}
		});
		m_mainPanel.addJobPropertyButtonListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			     try {
			             	btnPropertiesOnclicked();
			         } catch (Exception ex) {
			             // Any failure from the properties button is reported to the user and printed
			             // only in debug mode.
			             if (ScheduleManager.isDebug())ex.printStackTrace();
			             // Falls back to toString when the exception carries no usable message, so
			             // the dialog never shows an empty text.
			             String message = ex.getMessage();
			             if(message == null || message.length() == 0)
			             {
			                 message = ex.toString();
			             }
			             MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
			         }
			    }
			    });


    	// listener for assigning a folder
    	ActionListener selectFolderListener = new ActionListener()
    	{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The chooser gets the initial folder name and the current folder; a null
					// result keeps the current choice.
					SASFolder folder =
						m_schmgr.selectFolders(m_initfolder, m_folder, m_bundle.getString("NewFlowDialog.BrowseFolder.txt"));
					if(folder != null)
					{
						m_folder = folder;
						m_mainPanel.setFolder(m_folder.toString());
					}
				}
				catch (RemoteException ex)
				{
					if(ScheduleManager.isDebug())ex.printStackTrace();
					// On a remote failure the selection is cleared, so validateData will refuse
					// the flow until a folder is chosen again.
					m_folder = null;
					m_mainPanel.setFolder("");
				}
			}
    	};
    	m_mainPanel.addSelectFolderButtonListener(selectFolderListener);
    	// m_folder is still unset here because nothing has assigned it yet, so the last-used flow
    	// folder is always tried.
    	if(m_folder == null)
    	{
			String name = m_schmgr.getLastFlowFolderLocation();
			// setDefaultFolder returns true on every path; m_initfolder is null here if the name
			// could not be resolved.
			if(setDefaultFolder(name))
			{
				m_mainPanel.setFolder(m_initfolder);
			}
    	}

		setMainPanel(m_mainPanel);
	}

	/**********************************************************************************************/
	/**
	 * Getter for new <code>FlowInfo</code>
     * @return New Flow
	 */
	public FlowInfo getNewFlow()
	{
		return m_flow;
	}

	/**********************************************************************************************/
	/**
	 * Set the default scheduler
	 * @param id Scheduler id
	 * @return Return code
	 */
	public boolean setDefaultScheduler(final String id)
	{
		if(id != null)
		{
			// A null id leaves the panel's selection alone and reports success; otherwise the
			// panel's own result is returned.
			return m_mainPanel.setServer(id);
		}
		return true;
	}


    /**
     * Set the default folder
     * @param initfolder Folder location
     * @return Return code
     */
    public boolean setDefaultFolder(final String initfolder)
    {
    	if(initfolder == null)
    	{
    		// A null name clears the folder, and the check below then clears m_initfolder too.
    		m_folder = null;
    	}
    	else if(		m_initfolder == null
    			||	m_initfolder.compareTo(initfolder) != 0)
    	{
    		// Resolution runs only when the name differs from the one already held; calling again
    		// with the same name keeps the current m_folder.
    		m_initfolder = initfolder;

        	// do your best to find the folder
        	if(m_initfolder.compareTo("My Folder") == 0)
        	{
        		// The literal "My Folder" resolves to the user's own folder; any other string is
        		// looked up by getFolder.
        		m_folder = m_schmgr.getMyFolder();
        	}
        	else
        	{
        		m_folder = m_schmgr.getFolder(m_initfolder);
        	}
    	}

    	// can't find the folder
    	if(m_folder == null)
    	{
    		// A failed lookup forgets the name, so a later call with the same string tries the
    		// lookup again.
    		m_initfolder = null;
    	}

    	return true;
    }

	/**********************************************************************************************/
	/**
	 * Validate data
	 * @return Validate code
	 */
	public boolean validateData()
	{
		// The name is checked untrimmed here, while the create runnable trims it before
		// createFlow.
		String flowname = m_mainPanel.getFlowName();

		// check for scheduling server before checking flow name (valid name depends on scheduling server)
		SchedulerServerInfo sinfo = m_mainPanel.getServer();
		// Checks run in a fixed order: panel fields, server chosen, name characters for that
		// server, name uniqueness, folder assigned. The first failure shows its message and
		// returns false.
		try
		{

			// Check base stuff
			if(!m_mainPanel.validateData())
			{
				return false;
			}

			// Check for selection of scheduling server
			if(sinfo.getName().compareTo(m_bundle.getString("NewFlowDialog.SelectOne.txt")) == 0)
			{
				MessageUtil.displayMessage(m_frame,
					m_bundle.getString("NewFlowDialog.NoScheduler.Msg.txt"),
					m_bundle.getString("NewFlowDialog.Title.txt"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;

			}

			if(!m_schmgr.isValidFlowName(flowname, sinfo))
			{
				String errorMessage = m_bundle.getString("NewFlowDialog.InvalidChars.Message.txt");
				MessageUtil.displayMessage(
					m_frame,
					errorMessage,
					m_bundle.getString("NewFlowDialog.Title.txt"),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// check if duplicating a flow name
			if(!isUniqueName(flowname))
			{
				MessageUtil.displayMessage(
					m_frame,
					m_bundle.messageString("NewFlowDialog.NonUnique.Message.txt"),
					m_bundle.getString("NewFlowDialog.Title.txt"),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// the flow must be assigned to a folder
			if(m_folder == null)
			{
				String message = m_bundle.getString("NewFlowDialog.ErrorMsg.NoFolderAssignedToFlow.txt");
				MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		catch (RemoteException ex)
		{
			if(ScheduleManager.isDebug())ex.printStackTrace();
			String message = ex.getMessage();
			if(message == null || message.length() == 0)
			{
				message = ex.toString();
			}
			MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Names seen so far in this pass; for jobs A, B, A the third job fails with the duplicate
		// message naming A.
		ArrayList<String> jobsProcessed = new ArrayList<String>();
		Iterator<?> i = m_mainPanel.getJobs().iterator();
		while(i.hasNext())
		{
			try
			{

				// validate jobs in the flow
				JobInfo job = (JobInfo) i.next();
				String jobname = job.getName();

				// check for uniqueness
				if(jobsProcessed.contains(jobname))
				{
					String errorMessage = m_bundle.messageString("NewFlowDialog.DuplicateJobname.Message.fmt", jobname);
					MessageUtil.displayMessage(m_frame, errorMessage, m_bundle.getString("NewFlowDialog.Title.txt"),
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
				jobsProcessed.add(jobname);

				// check that we support extra checks on the job characters
				UserOptions userOptions = new UserOptions();
				// Source-file checks run only when the user option enables them.
				if(userOptions.sourceFilenameCheckCharacters())
				{
					if(m_schmgr.isJobSourceFile(job))
					{
						if(!m_schmgr.isValidJobSourceFile(job))
						{
							String invalidchars = m_schmgr.getInvalidCharsFile();

							// In warning mode, invalid source-file characters produce a warning
							// and the job's remaining checks continue; otherwise they stop
							// validation with an error.
							if(!userOptions.sourceFilenameCheckWarning())
							{

								String errorMessage = m_bundle.messageString(
									"NewFlowDialog.SourceFile.InvalidChars.Error.Message.fmt",
									jobname,
									invalidchars);
								MessageUtil.displayMessage(
									m_frame,
									errorMessage,
									m_bundle.getString("NewFlowDialog.Title.txt"),
									JOptionPane.ERROR_MESSAGE);
								return false;
							}

							String errorMessage = m_bundle.messageString(
								"NewFlowDialog.SourceFile.InvalidChars.Warning.Message.fmt", jobname, invalidchars);
							MessageUtil.displayMessage(m_frame, errorMessage,
								m_bundle.getString("NewFlowDialog.Title.txt"),
								JOptionPane.WARNING_MESSAGE);
						}
					}
					else if(BatchServerInfo.requiresSourceFile(job.getBatchServer().getClassId()))
					{
						String errorMessage = m_bundle.messageString("NewFlowDialog.SourceFile.Missing.Error.Message.fmt", jobname);
						MessageUtil.displayMessage(m_frame, errorMessage, m_bundle.getString("NewFlowDialog.Title.txt"),
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}

				// A job name with characters invalid for the chosen server gives only a warning
				// and never blocks creation.
				if(!m_schmgr.isValidJobName(job, sinfo))
				{
					String invalidchars = m_schmgr.getInvalidCharsJob(sinfo);
					String errorMessage = m_bundle.messageString(
						"NewFlowDialog.JobName.InvalidChars.Message.fmt", jobname, invalidchars);
					MessageUtil.displayMessage(
						m_frame,
						errorMessage,
						m_bundle.getString("NewFlowDialog.Title.txt"),
						JOptionPane.WARNING_MESSAGE);
				}
			}
			catch(NullPointerException ex)
			{
				// A NullPointerException in one job's checks (a job without a batch server) ends
				// that job's checks only; the remaining jobs are still examined.
				if(ScheduleManager.isDebug())ex.printStackTrace();
			}
		}
		// Reached once every job has passed or produced only warnings.
		return true;
	}

	/***********************************************************************************************
	 * Check uniqueness of the name
	 * @param flowname Flow name to test
	 * @return Return code
	 */
    public boolean isUniqueName(final String flowname) throws RemoteException
    {
    	// The empty second argument is passed unchanged to the manager's uniqueness test.
    	return m_schmgr.isUniqueFlow(flowname, "");
    }

	/********************************************************************************************/
	/**
	 * On OK to create the flow
	 */
	@Override
	public boolean onOK() throws SchedulerException
	{
		boolean rc = false;
		// The flow is created only when the base dialog accepts OK; otherwise false is returned
		// and nothing is created.
		if(super.onOK())
		{
			String msg = m_bundle.getString("NewFlowDialog.CreateMetadataProgressIndicator.Message.txt");
			ProgressIndicator  request = new
				ProgressIndicator(m_frame, msg, m_bundle.getString("NewFlowDialog.Title.txt"));
			request.setDelayBeforeProgressCancelDialog(5);
			cRunnable_CreateFlow doit = new cRunnable_CreateFlow(m_mainPanel, m_folder);
			request.execute(doit);
			// The runnable's return code is read after execute returns; it is false unless
			// createFlow completed.
			rc = doit.getReturncode();
		}
		return rc;
	}
	/**********************************************************************************************/
	/**
	 * Create flow
	 *
	 */
	private class cRunnable_CreateFlow implements Runnable
	{
		private NewFlowPanel mc_panel;
		private SASFolder mc_folder;
		/**
		 * Stays false until run reaches the line after createFlow.
		 */
		private boolean mc_rc;

		public cRunnable_CreateFlow(final NewFlowPanel panel, final SASFolder folder)
		{
			mc_panel = panel;
			mc_folder = folder;
		}

		public boolean getReturncode()
		{
			return mc_rc;
		}

		/********************************************************************************************/
		/**
		 * run method
		 */
		public void run()
		{
			try
			{
				// build a copy of the job list
				ArrayList list = new ArrayList(mc_panel.getJobs());
				// Writes the outer dialog's field that getNewFlow returns.
				m_flow =
					m_schmgr.createFlow(
						mc_panel.getFlowName().trim(),
						mc_panel.getServer(),
						mc_folder,
						list);
				mc_rc = true;
			}
			catch(SchedulerException e)
			{
				// A SchedulerException is shown without a stack trace; any other exception below
				// always prints one, whatever the debug setting.
				String  message = e.getMessage();
				if(message == null || message.length() == 0)
				{
					message = e.toString();
				}
				MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
				mc_rc = false;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				String  message = ex.getMessage();
				if(message == null || message.length() == 0)
				{
					message = ex.toString();
				}
				MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
				mc_rc = false;
			}
		}
	}
    private void btnPropertiesOnclicked() throws SchedulerException
    {
        // get the selected job info
        DisplayInfo jinfo = m_mainPanel.getSelectedJob();
        ServerJobInfo job = null;
        // With no selected job, no ServerJobInfo is built and the "no job selected" message is
        // shown instead.
        if(jinfo != null)
        {
        	// The job's full information is generated before the properties window opens; any
        	// exception here reaches the button listener, which displays it.
        	job = new ServerJobInfo(jinfo, null, m_schmgr.getServerUtilities());
        	// load up all the job information
        	job.generateAllInformation(false);
        }

        // if returned a job
        if(job != null)
        {
        	// show the properties
        	m_schmgr.showJobProperties(m_bundle.getString("NewFlowDialog.Title.txt"), job, null);
        }
        else
        {
        	MessageUtil.displayMessage(m_frame,
        			m_bundle.getString("Common.NoJobSelected.txt"),
        			m_bundle.getString("Common.NoJobSelected.Title.txt"),
        			JOptionPane.ERROR_MESSAGE);
        }
     }

}
