package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.AssociatedJobPanel;
import com.ralnoro.scheduler.visuals.swing.ConfirmCheckboxDialog;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedSet;

import javax.swing.JOptionPane;

/**
 * Implements a dialog for setting the associated job of the selected jobs
 */
public class SetJobDialog extends StandardDialog
{

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetJobDialog.class);
	private Object[] m_elementList = null;
	private AssociatedJobPanel m_mainPanel = null;
	private ScheduleManager m_schmgr = null;


	/**
	 * Initialize the dialog object.
	 * @param plugin Schedule Manager instance that is opening the dialog
	 * @param elementList the jobs whose associated job is set
	 */
	public SetJobDialog(ScheduleManager plugin, Object[] elementList) throws RemoteException
	{
	    super(plugin.getMainFrame(), m_bundle.getString("SetJobDialog.Title.txt"), true);

	    m_schmgr = plugin;
	    m_elementList = elementList;

	    __initialize();

	  	// Set the help product and topic id
	    setHelpProduct("scheduler");
	    setHelpTopic("window_set_associated_job");
	}


	// ===================================================================================
	/**
	 *  Cleans up the resources used by the dialog.
	*/
	public void dispose()
	{
	    super.dispose();
	    m_elementList = null;
	    m_mainPanel = null;
	}


	//---------------------------------------------------------------------------------------
	/**
	 * Initializes the dialog.
	 * @throws RuntimeException
	 */
	private void __initialize() throws RuntimeException
	{
		try
		{
  			// When every job is already associated, the user may choose from all jobs instead.
  			// Answering No ends construction.
  			SortedSet<?> list = m_schmgr.getNonAssociatedJobsFromRepository();
  			if (list.size() < 1)
				{
					// User can override and associate any job.
					int response = JOptionPane.showConfirmDialog(
							m_schmgr.getMainFrame(),
							m_bundle.getString("SetJobDialog.NoJobsNotAssociated.Msg.txt"),
							m_bundle.getString("SetJobDialog.Title.txt"),
							JOptionPane.YES_NO_OPTION);
					if (JOptionPane.NO_OPTION == response)
						throw new NoSuchElementException();
					// This replaces the list only after the user has answered Yes.
					list = m_schmgr.getJobObjectsFromRepository();
				}
			// Copying into a list keeps the sorted set's order for the panel.
			ArrayList<?> jobList = new ArrayList<Object>(list);

			// Only pre-select the job if a single job is selected.
			// Otherwise defaultjob = null.			
			JobInfo defaultjob = null;
			if (m_elementList.length == 1)
			{
				ServerJobInfo job = (ServerJobInfo)m_elementList[0];
				DisplayInfo info = job.getJobInfo();
				if (info instanceof JobInfo)
					defaultjob = (JobInfo)info;
			}

			// If any of the errors below is reported, m_mainPanel is still null when setMainPanel
			// runs.
			m_mainPanel = new AssociatedJobPanel(
				m_schmgr.getMainFrame(), (java.util.List)jobList, (DisplayInfo)defaultjob);
	    }
	    catch (java.rmi.RemoteException ex)
	    {
	          MessageUtil.displayMessage(
	            m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
	            m_bundle.getString("SetJobDialog.Title.txt"),
	            JOptionPane.ERROR_MESSAGE);
	    }
	    catch (com.ralnoro.scheduler.model.SchedulerException ex)
	    {
	          MessageUtil.displayMessage(
	            m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
	            m_bundle.getString("SetJobDialog.Title.txt"),
	            JOptionPane.ERROR_MESSAGE);
	    }
	    catch (NoSuchElementException ex)
	    {
	    	// The user's No is rethrown here so the general RuntimeException handler below does
	    	// not turn it into a message. The constructor then fails.
	    	throw ex;
	    }
	    catch (RuntimeException ex)
	    {
	          MessageUtil.displayMessage(
	            m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
	            m_bundle.getString("SetJobDialog.Title.txt"),
	            JOptionPane.ERROR_MESSAGE);
	    }
	    setMainPanel(m_mainPanel);
	} // End of __initialize()


	//---------------------------------------------------------------------------------------
	/**
	 * Test the data before the dialog closes.
	 * @return returns <code>true</code> if the data is valid, otherwise <code>false</code>
	 * is returned.
	 */
	public boolean validateData()
	{
		return m_mainPanel != null && m_mainPanel.validateData();
   	} // End of validateData()


	//---------------------------------------------------------------------------------------
	/**
	 * Override the method implementation for the OK event.
	 * @return return true if data is valid and the job has been set
	 * @throws SchedulerException
	 */
   	public boolean onOK() throws SchedulerException
    {
      // rc is false when the superclass or the panel rejects the data. Otherwise it holds the
      // outcome of the last job that was actually processed.
      boolean rc = false;

      if ((super.onOK()) && (validateData()))
      	{
        try
        {
			boolean confirm = true;
         	int jobs = m_elementList.length;
         	for (int index = 0; jobs > index; index++)
            {
				// Ask for confirmation while the dialog still asks to confirm.
				ServerJobInfo jobinfo = (ServerJobInfo)m_elementList[index];
				// The same selected job is applied to every element.
				DisplayInfo info = m_mainPanel.getSelectedJob();
				if (confirm)
	            {
					ConfirmCheckboxDialog dia = new ConfirmCheckboxDialog(
						m_schmgr.getMainFrame(),
						m_bundle.getString("SetJobDialog.Title.txt"),
						m_bundle.messageString("SetJobDialog.Confirmation.Msg.fmt",
							jobinfo.getName(), info.getName()));
					dia.makeVisible();
					// Once the checkbox is cleared, the remaining jobs are processed without
					// asking. A No with the checkbox still set skips only this job. A No with it
					// cleared returns at once, leaving the later jobs untouched.
					confirm = dia.stillConfirm();
					// 2 is the "No" button
					if (2 == dia.getReturnValue())
						if (confirm)
							continue;
						else
							return rc;			
	            }
				// The commit runs only if setJob succeeded. The icon and error state are refreshed
				// only after a successful commit.
				rc = jobinfo.setJob(info);
				if (rc)
					rc = jobinfo.commitChangesToOMR();
				if (rc)
				{
					jobinfo.refreshIcon();
					jobinfo.reevaluateErrors();
				}
				else
                 	MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                  		m_bundle.messageString("SetJobDialog.UnableToSaveChange.Msg.fmt",
                  		jobinfo.errorConditions()),
                    	m_bundle.getString("SetJobDialog.Title.txt"),
                    	JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
         }
         catch (RuntimeException ex)
         {
           // Error event was generated
           rc = false;
         }
      }
      return rc;
   	} // End of onOK()


}
