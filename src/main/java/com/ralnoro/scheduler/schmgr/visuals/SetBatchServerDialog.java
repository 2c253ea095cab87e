package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.NewBatchServerAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.BatchServerPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Implements a dialog for setting the batch server of the selected jobs
 */
public class SetBatchServerDialog extends StandardDialog
{

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetBatchServerDialog.class);
	private ScheduleManager m_schmgr = null;
	private Object[] m_elementList = null;
	private BatchServerPanel m_mainPanel = null;
	private BatchServerInfo m_batchserver = null;


	/**
	 * Initialize the dialog object
	 * @param plugin Schedule Manager instance that is creating the dialog
	 * @param elementList the jobs whose batch server is set
	 */
	public SetBatchServerDialog(ScheduleManager plugin, Object[] elementList) throws RemoteException
	   {
	    // The dialog is modal. The bundle is static so the title can be looked up before the
	    // superclass constructor runs.
	    super(plugin.getMainFrame(), m_bundle.getString("SetBatchServerDialog.Title.txt"), true);

	    m_schmgr = plugin;
	    m_elementList = elementList;

	    // The panel is built here, before the help settings, and it reads m_schmgr and
	    // m_elementList, so both must be assigned first.
	    __initialize();

	  	// Set the help product and topic id
	    setHelpProduct("scheduler");
	    setHelpTopic("window_batch_server");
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
	    m_batchserver = null;
	  }


	//---------------------------------------------------------------------------------------
	private void __initialize()
	  {
  		ArrayList<BatchServerInfo> serverList = new java.util.ArrayList<BatchServerInfo>();
   		// A null result is tolerated and leaves only the placeholder entry.
   		java.util.List<BatchServerInfo> list = m_schmgr.getBatchServers(BatchServerInfo.ALLSERVERS, -1);
		if (list != null)
			serverList.addAll(list);
		// The placeholder goes at index 0. validateData recognizes it only by comparing names with
		// this same bundle text, so both lookups must use the same key.
		serverList.add(0,new BatchServerInfo(
			m_bundle.getString("SetBatchServerDialog.SelectOne.txt"), ""));

		// Only pre-select the server if a single job is selected.
		// Otherwise defaultbs = null.
		BatchServerInfo defaultbs = null;
		// With several jobs no server is pre-selected. Each element is cast to ServerJobInfo, so
		// any other type throws ClassCastException.
		if (m_elementList.length == 1)
		{
			com.ralnoro.scheduler.server.ServerJobInfo job =
				(com.ralnoro.scheduler.server.ServerJobInfo)m_elementList[0];
			com.ralnoro.scheduler.model.DisplayInfo info = job.getJobInfo();
			if (info instanceof com.ralnoro.scheduler.model.JobInfo)
				defaultbs = ((com.ralnoro.scheduler.model.JobInfo)info).getBatchServer();
		}
   	    m_mainPanel = new BatchServerPanel(serverList, defaultbs);

    	// Register a listener for the new button
    	m_mainPanel.addNewButtonListener(new java.awt.event.ActionListener()
      	{
        	public void actionPerformed(java.awt.event.ActionEvent e)
         	{
           		// The wizard runs from inside the modal dialog. A null server info means nothing
           		// is added to the list.
           		NewBatchServerAction nbsa = new NewBatchServerAction(m_schmgr);
           		nbsa.runWizard();

           		BatchServerInfo sinfo = nbsa.getServerInfo();
           		if (sinfo != null) {
               		m_mainPanel.addServer(sinfo);
				}
			}
		});

     	setMainPanel(m_mainPanel);
	  } // End of __initialize()


	//---------------------------------------------------------------------------------------
	/**
	 * Checks the dialog contents.  This method
	 * returns a value that indicates whether or not the contents are valid.  If the data
	 * is invalid, it is up to this method to notify the user of the error.
	 *
	 * @return boolean value indicating whether or not the contents are valid
	 */
	public boolean validateData()
	{
		// The panel's own checks run first. Only then is m_batchserver read, and onOK relies on
		// that assignment.
		if (m_mainPanel.validateData() == false)
			return false;

		m_batchserver = m_mainPanel.getSelectedServer();

		// A server whose name equals the placeholder text is rejected the same way as the
		// placeholder itself.
		if (m_batchserver.getName().compareTo(m_bundle.getString("SetBatchServerDialog.SelectOne.txt")) == 0)
		{
			Frame frame = m_schmgr.getMainFrame();
			String title = m_bundle.getString("SetBatchServerDialog.Title.txt");
			String message = m_bundle.getString("SetBatchServerDialog.NoBatchServer.Msg.txt");
			MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return false;
		}

		try
		{
			// A remote failure rejects the data with its message to the user.
			if (m_schmgr.isValidBatchServer(m_batchserver) == false)
			{
				Frame frame = m_schmgr.getMainFrame();
				String title = m_bundle.getString("SetBatchServerDialog.Title.txt");
				String message = m_bundle.getString("SetBatchServerDialog.InvalidBatchServer.Msg.txt");
				MessageUtil.displayMessage(frame, message, title, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				return false;
			}
		}
		catch (RemoteException ex)
		{
			ex.printStackTrace();
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
				m_bundle.getString("SetBatchServerDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return false;
		}

   		return true;

  	} // End of validateData()


	//---------------------------------------------------------------------------------------
	/**
	 * This method provides hook for applying the changes when OK button is used.
	 * If something goes wrong, the method must also notify the user by a displaying
	 * a dialog.
	 *
	 * @return boolean true if changes should be applied
	 * @throws SchedulerException
	 * @exception SchedulerException some exception thrown by the called method. The exception is simple
	 * passed on and should be handled by the caller of this method.
	 */
   	public boolean onOK() throws SchedulerException
    {
      com.ralnoro.scheduler.server.ServerJobInfo job = null;
      boolean rc = true;

      // The calls short-circuit, so validateData, which sets m_batchserver, runs only after the
      // superclass accepts. The loop depends on m_batchserver being set.
      if ((super.onOK()) && (validateData()))
      	{
         try
           {
            int jobs = m_elementList.length;

            // -----------------------------------------------------------------
            // loop through the job objects and set each to the selected server
            // -----------------------------------------------------------------
            for (int index = 0; jobs > index; index++)
              {
               job = (com.ralnoro.scheduler.server.ServerJobInfo)m_elementList[index];

               job.setBatchServer(m_batchserver);
               // This runs after setBatchServer so the reset happens with the new server already
               // in place on the job.
               job.resetCommandLine();
               if (job.commitChangesToOMR() == false)
               	{
					MessageUtil.displayMessage(
						m_schmgr.getMainFrame(),
                  		m_bundle.messageString("SetBatchServerDialog.UnableToSaveChange.Msg.fmt",
                  		   job.errorConditions()),
						m_bundle.getString("SetBatchServerDialog.Title.txt"),
						JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		  			rc = false;
               	}
               else
               m_schmgr.refreshNodeFromInfo(job);
			  }
			}
		  catch (RuntimeException ex)
		  	{
		  	 if( ScheduleManager.isDebug())
              {
               ex.printStackTrace();
              }

				MessageUtil.displayMessage(
					m_schmgr.getMainFrame(),
               		m_bundle.messageString("SetBatchServerDialog.UnableToSaveChange.Msg.fmt",
                  		ex.toString()),
               		m_bundle.getString("SetBatchServerDialog.Title.txt"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		  	 rc = false;
			}
      	}
      else
         rc = false;
      return rc;
    } // End of onOK()


}
