package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.AddJobPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements a dialog for adding deployed jobs (and, where the scheduling server supports them,
 * subflows) to a flow. On OK the jobs join the flow and the flow is written to the metadata.
 */
public class AddJobDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(AddJobDialog.class);

    private ScheduleManager m_schmgr;
    private ServerFlowInfo m_flow;
    private AddJobPanel m_panel;
    private List<ServerJobInfo> m_added = new ArrayList<ServerJobInfo>();

    /**
     * @param plugin the plug-in
     * @param flow the flow the jobs are added to
     * @param existingNames the names of the flow's jobs, which are not offered again
     */
    @SuppressWarnings("unchecked")
    public AddJobDialog(ScheduleManager plugin, ServerFlowInfo flow, ArrayList<String> existingNames) throws RemoteException
    {
        super(plugin.getMainFrame(), m_bundle.messageString("AddJobDialog.Title.fmt", flow.getName()), true);
        m_schmgr = plugin;
        m_flow = flow;

        List<List<DisplayInfo>> lists = m_schmgr.getJobAndSubflowLists(flow.getId(), (List) existingNames, false);
        List<JobInfo> offered = new ArrayList<JobInfo>();
        if (lists.get(0) != null)
            offered.addAll((List) lists.get(0));
        if (flow.getInfo().getScheduler() != null && flow.getInfo().getScheduler().isSubflowSupported())
            offered.addAll((List) lists.get(1));
        m_panel = new AddJobPanel(m_schmgr.getMainFrame(), flow.getInfo(), offered);
        setMainPanel(m_panel);
        setHelpProduct("scheduler");
        setHelpTopic("window_addjob");
    }

    public AddJobPanel getPanel()
    {
        return m_panel;
    }

    /**
     * Adds the chosen jobs to the flow and writes the flow. A chosen subflow must not contain this
     * flow.
     */
    protected boolean onOK() throws SchedulerException
    {
        List<JobInfo> jobs = m_panel.getAddedJobs();
        if (jobs.isEmpty())
            return true;
        for (JobInfo job : jobs)
        {
            if (job.isSubflow())
                m_schmgr.checkCircularDependencies(m_flow.getInfo(), job.getId());
        }
        for (JobInfo job : jobs)
        {
            m_flow.getInfo().addJob(job);
            m_added.add(new ServerJobInfo(job, m_flow, m_schmgr.getServerUtilities()));
        }
        if (!m_flow.commitChangesToOMR())
        {
            for (JobInfo job : jobs)
                m_flow.getInfo().removeJob(job);
            m_added.clear();
            throw new SchedulerException(m_bundle.messageString("AddJobDialog.CannotWrite.fmt", m_flow.getName()));
        }
        return true;
    }

    /** True when jobs were added. */
    public boolean isJobAdded()
    {
        return getReturnValue() == 1 && !m_added.isEmpty();
    }

    /** The added jobs, as ServerJobInfo objects of the flow. */
    public List<ServerJobInfo> getAddedJobs()
    {
        return m_added;
    }
}
