// Stand-in for the vendor's scheduler UI kit: redeploys one or more deployed jobs (writes their programs again).
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class RedeployedJobDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    private final List<JobInfo> m_jobs = new ArrayList<JobInfo>();
    private final JobDeployerInterface m_deployer;

    public RedeployedJobDialog(Frame frame, JobInfo job, String title, JobDeployerInterface deployer, PromptCallbackInterface cb,
                               List<BatchServerInfo> servers)
    {
        super(frame, title, true);
        m_deployer = deployer;
        m_jobs.add(job);
        setMainPanel(new JScrollPane(new JList<Object>(m_jobs.toArray())));
    }

    public RedeployedJobDialog(Frame frame, List jobs, JobDeployerInterface deployer, PromptCallbackInterface cb,
                               List<BatchServerInfo> servers, SASFolder folder)
    {
        super(frame, DeployedJobDialog.Default_Title, true);
        m_deployer = deployer;
        for (Object o : jobs)
            if (o instanceof JobInfo)
                m_jobs.add((JobInfo) o);
        setMainPanel(new JScrollPane(new JList<Object>(m_jobs.toArray())));
    }

    protected boolean onOK() throws SchedulerException
    {
        for (JobInfo j : m_jobs)
        {
            String cmd = j.getCommandLine() == null ? "" : j.getCommandLine();
            String path = cmd.substring(cmd.lastIndexOf(' ') + 1);
            int slash = path.lastIndexOf('/');
            m_deployer.deploy(j.getName(), j.getBatchServer(), slash > 0 ? path.substring(0, slash) : "", path,
                              j.getLocation());
        }
        return true;
    }
}
