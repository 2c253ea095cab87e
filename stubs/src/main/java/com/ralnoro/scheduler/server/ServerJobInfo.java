// Stand-in for the vendor's ServerJobInfo: a job of a flow (or a deployed job) with its batch server, run and log details.
package com.ralnoro.scheduler.server;

import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;

public class ServerJobInfo extends DisplayInfo implements ServerInfoInterface
{
    /** The job (a JobInfo; a FlowInfo when the job stands for a subflow). */
    public DisplayInfo m_info;
    private ServerFlowInfo m_flow;
    private ServerUtilities m_su;
    private boolean m_gathered;
    private String m_logFile;
    private Icon m_icon;
    private final MdObjects.Listeners m_listeners = new MdObjects.Listeners();

    public ServerJobInfo(DisplayInfo info, ServerFlowInfo flow, ServerUtilities su)
    {
        super(info.getName(), info.getId());
        m_info = info;
        m_flow = flow;
        m_su = su;
    }

    public JobInfo getJobInfo() { return m_info instanceof JobInfo ? (JobInfo) m_info : null; }
    public String getName() { return m_info.getName(); }
    public String getId() { return m_info != null ? m_info.getId() : super.getId(); }
    public String getLocation() { return m_info.getLocation(); }

    public void setName(String name, ServerFlowInfo flow)
    {
        m_info.setName(name);
        if (getJobInfo() != null)
            m_su.saveJob(getJobInfo());
    }

    public String getBatchServerName()
    {
        JobInfo j = getJobInfo();
        return j != null && j.getBatchServer() != null ? j.getBatchServer().getName() : "";
    }

    public String getApplicationName()
    {
        String b = getBatchServerName();
        int dash = b.indexOf(" - ");
        return dash > 0 ? b.substring(0, dash) : b;
    }

    public String getRunAs() { return getJobInfo() != null && getJobInfo().getUserId() != null ? getJobInfo().getUserId() : ""; }
    public String getDeployedBy() { return getRunAs(); }
    public Date getDateCreated() { return ServerUtilities.dates(getId())[0]; }
    public Date getDateModified() { return ServerUtilities.dates(getId())[1]; }
    public String getJCLFile() { return getJobInfo() != null ? getJobInfo().getCommandLine() : null; }

    public void generateAllInformation(boolean force) throws SchedulerException { m_gathered = true; }
    public boolean isDataGathered() { return m_gathered; }
    /** Re-reads the job from the repository; a job whose m_info was cleared is read by its id. */
    public void refresh() throws RemoteException, SchedulerException
    {
        if ((m_info == null || getJobInfo() != null) && m_su.getDeployedJob(getId()) != null)
            m_info = m_su.getDeployedJob(getId());
        m_icon = null;
    }

    /** The time of the job's last run in the flow, as the flow's scheduling server recorded it ("" when never run). */
    public String getLastExecuted(ServerFlowInfo flow, boolean format)
    {
        Date d = lastRun(flow);
        if (d == null)
            return "";
        return format ? new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US).format(d).toUpperCase() : String.valueOf(d.getTime());
    }

    private Date lastRun(ServerFlowInfo flow)
    {
        if (flow == null || flow.getInfo().getScheduler() == null)
            return null;
        try
        {
            Scheduler sch = m_su.getSchedulingServer(flow.getInfo().getScheduler());
            Scheduler.Submitted s = sch.getSubmitted(sch.genFlowName(flow.getInfo()));
            return s == null ? null : s.history.get(getName());
        }
        catch (SchedulerException e)
        {
            return null;
        }
    }

    /**
     * Works out where the job's log goes when it runs in the flow. A subflow runs no program of its
     * own and so has no log: its log reads as a flow's does.
     */
    public void genLogFile(ServerFlowInfo flow, PromptCallbackInterface cb) throws SchedulerException
    {
        if (getJobInfo() == null || getJobInfo().isSubflow())
        {
            m_logFile = "Not applicable";
            return;
        }
        String cmd = getJCLFile();
        if (cmd == null || flow == null)
        {
            m_logFile = null;
            return;
        }
        String base = cmd.substring(cmd.lastIndexOf(' ') + 1).replaceAll("\\.sas$", "");
        int slash = base.lastIndexOf('/');
        String dir = slash >= 0 ? base.substring(0, slash + 1) : "";
        String file = slash >= 0 ? base.substring(slash + 1) : base;
        m_logFile = dir + (m_su.isFlowPrefixForLogfile() ? flow.getName() + "_" : "") + file + ".log";
    }

    public boolean isLogFileAvailable() { return m_logFile != null; }
    public String getLogFile() { return m_logFile; }

    /** The job is no longer deployed (a broken link in the flow). */
    public boolean isJobAssociationError()
    {
        return getJobInfo() != null && !getJobInfo().isSubflow() && m_su.getDeployedJob(getId()) == null;
    }

    public boolean isRedeployable() { return getJobInfo() != null && m_su.isJobSourceFile(getJobInfo()); }

    public boolean hasErrors() { return isJobAssociationError() || hasNoBatchServer(); }

    /** A job (not a subflow, which runs no program of its own) without a batch server. */
    private boolean hasNoBatchServer() { return getJobInfo() != null && !getJobInfo().isSubflow() && getJobInfo().getBatchServer() == null; }

    public String errorConditions()
    {
        if (isJobAssociationError())
            return "The job " + getName() + " is not a deployed job.";
        if (hasNoBatchServer())
            return "The job " + getName() + " has no batch server.";
        return "";
    }

    public void reevaluateErrors() { refreshIcon(); }
    public Icon getIcon()
    {
        if (m_icon == null)
            refreshIcon();
        return m_icon;
    }
    public void refreshIcon() { m_icon = IconUtil.getIcon(getJobInfo() != null && !getJobInfo().isSubflow() ? JobInfo.getIconName(hasErrors()) : FlowInfo.getIconName(false, false)); }

    public void setBatchServer(BatchServerInfo server)
    {
        if (getJobInfo() != null)
            getJobInfo().setBatchServer(server);
    }

    /** Rebuilds the command line from the batch server's command and the job's program. */
    public void resetCommandLine()
    {
        JobInfo j = getJobInfo();
        if (j == null || j.getBatchServer() == null || j.getCommandLine() == null)
            return;
        String cmd = j.getCommandLine();
        String program = cmd.substring(cmd.lastIndexOf(' ') + 1);
        j.setCommandLine((j.getBatchServer().getCommandLine() != null ? j.getBatchServer().getCommandLine() + " " : "") + program, true);
    }

    /** Points this flow entry at another deployed job. */
    public boolean setJob(DisplayInfo job)
    {
        if (!(job instanceof JobInfo) || m_flow == null)
            return false;
        FlowInfo f = m_flow.getInfo();
        int i = f.getJobs().indexOf(m_info);
        if (i < 0)
            return false;
        f.getJobs().set(i, job);
        m_info = job;
        return true;
    }

    public boolean commitChangesToOMR() throws SchedulerException
    {
        if (getJobInfo() != null)
            m_su.saveJob(getJobInfo());
        return m_flow == null || m_flow.commitChangesToOMR();
    }

    /** Deletes the deployed job from the repository and from every flow. */
    public boolean delete() { return getJobInfo() != null && m_su.deleteJob(getJobInfo()); }

    /** The flows that use this job. */
    public List<ServerFlowInfo> getListOfFlows() throws SchedulerException
    {
        List<ServerFlowInfo> list = new java.util.ArrayList<ServerFlowInfo>();
        for (FlowInfo f : m_su.flowsUsing(getId()))
            list.add(new ServerFlowInfo(f, m_su, m_su.getPromptCallback()));
        return list;
    }

    public void addMetaDataListener(MdObjectListener l) throws RemoteException { m_listeners.add(l); }
    private Root m_object;

    /** The job's metadata object (the same one each time). */
    public Root getMetadataObject(ServerUtilities su)
    {
        if (m_object == null)
            m_object = MdObjects.jobObject(this, m_listeners);
        return m_object;
    }

    public String toString() { return getName(); }
}
