/*
 * Edits a job's name and description as a property tab, with its location and deployer shown
 * read-only. moveDataToView copies the job's values into the four fields, and validateData checks
 * the typed name through the schedule manager. doDataExchange writes the description into the
 * job's info. When the name differs, it also renames the job's metadata object, then commits the
 * job's changes. Remote and scheduler errors during that write are shown in a message and fail the
 * exchange.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridLayout;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * General tab of a job's properties: name, description, location and who deployed it. A new name
 * is set on the job's metadata object, whose listeners handle the rename.
 */
public class JobPropertiesGeneralTab extends WAPropertyTab
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobPropertiesGeneralTab.class);

    private ScheduleManager m_schmgr;
    private ServerJobInfo m_job;
    final JTextField m_name = new JTextField(30);
    final JTextField m_desc = new JTextField(30);
    private final JTextField m_location = new JTextField(30);
    private final JTextField m_deployedBy = new JTextField(30);

    public JobPropertiesGeneralTab(ScheduleManager schmgr, ServerJobInfo job) throws RemoteException
    {
        m_schmgr = schmgr;
        m_job = job;
        setLayout(new GridLayout(0, 2, 4, 4));
        add(new JLabel(m_bundle.getString("JobPropertiesGeneralTab.Name.txt")));
        add(m_name);
        add(new JLabel(m_bundle.getString("JobPropertiesGeneralTab.Description.txt")));
        add(m_desc);
        add(new JLabel(m_bundle.getString("JobPropertiesGeneralTab.Location.txt")));
        add(m_location);
        add(new JLabel(m_bundle.getString("JobPropertiesGeneralTab.DeployedBy.txt")));
        add(m_deployedBy);
        // Only these two fields are locked; name and description stay editable, and they are the
        // only fields read back.
        m_location.setEditable(false);
        m_deployedBy.setEditable(false);
        moveDataToView();
    }

    public void moveDataToView()
    {
        m_name.setText(m_job.getName());
        // A missing description or location shows as an empty field.
        m_desc.setText(m_job.m_info.getDescription() == null ? "" : m_job.m_info.getDescription());
        m_location.setText(m_job.getLocation() == null ? "" : m_job.getLocation());
        m_deployedBy.setText(m_job.getDeployedBy());
    }

    public boolean validateData()
    {
        String name = m_name.getText().trim();
        JobInfo job = m_job.getJobInfo();
        // A temporary JobInfo carries the trimmed new name with the job's existing id, so the
        // manager judges the name for this same job. When the job has no JobInfo, the check is
        // skipped and any name passes.
        if (job != null && !m_schmgr.isValidJobName(new JobInfo(name, job.getId(), null), null))
        {
            // The message is formatted with the rejected name and with the characters the manager
            // lists as invalid for job names.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                    m_bundle.messageString("JobPropertiesGeneralTab.InvalidName.fmt", name, m_schmgr.getInvalidCharsJob(null)),
                    m_bundle.getString("JobPropertiesGeneralTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
        return true;
    }

    public boolean doDataExchange(boolean isExchangeFromViewToModel)
    {
        if (!isExchangeFromViewToModel)
        {
            moveDataToView();
            return true;
        }
        try
        {
            // The description is stored untrimmed, while the name below is trimmed.
            m_job.m_info.setDescription(m_desc.getText());
            String name = m_name.getText().trim();
            // Comparing with the current name skips the rename when only the description changed.
            // A name that differs only by surrounding spaces also counts as unchanged.
            if (!name.equals(m_job.getName()))
            {
                // The rename goes through the metadata object fetched with the manager's server
                // utilities, not through the job info.
                Root root = m_job.getMetadataObject(m_schmgr.getServerUtilities());
                root.setName(name);
            }
            // The commit's result decides whether the exchange succeeds.
            return m_job.commitChangesToOMR();
        }
        catch (RemoteException ex)
        {
            // Both failure paths show the exception's localized text under the tab title and
            // return false, leaving the tab unaccepted.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                    m_bundle.getString("JobPropertiesGeneralTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
        catch (SchedulerException ex)
        {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                    m_bundle.getString("JobPropertiesGeneralTab.Title.txt"), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            return false;
        }
    }
}
