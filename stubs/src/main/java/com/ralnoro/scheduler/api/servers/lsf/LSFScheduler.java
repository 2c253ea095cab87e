// Stand-in for the vendor's LSFScheduler: the in-process Process Manager (LSF) scheduling server, with its hosts, queues and output paths.
package com.ralnoro.scheduler.api.servers.lsf;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

public class LSFScheduler extends SchedulerIMPL
{
    private String m_timeZone = "server";
    private String m_stdout = "%F_%J.out";
    private String m_stderr = "%F_%J.err";

    public LSFScheduler(SchedulerServerInfo server)
    {
        super(server);
    }

    public void setDefaults(String tz, String stdout, String stderr)
    {
        if (tz != null)
            m_timeZone = tz;
        if (stdout != null && stdout.length() > 0)
            m_stdout = stdout;
        if (stderr != null && stderr.length() > 0)
            m_stderr = stderr;
    }

    /** "client" or "server": whose time zone time events are given in. */
    public String getTimeZoneOrientation() { return m_timeZone; }

    public JFAdminManager getAdminManager() throws com.ralnoro.scheduler.model.SchedulerException { return new JFAdminManager(); }

    /** The standard output path of a job of a flow: %F is replaced by the flow, %J by the job. */
    public String getStdout(String flow, String job) throws java.io.IOException { return m_stdout.replace("%F", flow).replace("%J", job); }
    public String getStderr(String flow, String job) throws java.io.IOException { return m_stderr.replace("%F", flow).replace("%J", job); }

    /** The template job that runs a z/OS job. */
    public JFTemplateJob getMainframeJob(JobInfo job) throws java.io.IOException
    {
        JFTemplateJob t = new JFTemplateJob(job.getName());
        t.setAttribute("Command", job.getCommandLine());
        return t;
    }
}
