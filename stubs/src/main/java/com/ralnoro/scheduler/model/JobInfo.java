// Stand-in for the vendor's JobInfo: a deployed job (or a flow used as a subflow) with its batch server and command line.
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

public class JobInfo extends DisplayInfo
{
    private boolean m_subflow;
    private boolean m_displayOnly;
    private BatchServerInfo m_batchServer;
    private String m_commandLine;
    private boolean m_commandLineDerived = true;
    private String m_schedulerProperties;
    private String m_schedulerResources;
    private String m_userId;
    private List<String> m_subflowJobIDs = new ArrayList<String>();

    public JobInfo(String name, String id, BatchServerInfo batchServer)
    {
        super(name, id != null ? id : newId("A5JOB"));
        m_batchServer = batchServer;
    }

    public static String getIconName(boolean errors) { return errors ? "JobError" : "Job"; }
    public String getIconName() { return m_subflow ? FlowInfo.getIconName(false, false) : getIconName(false); }

    public boolean isSubflow() { return m_subflow; }
    public void setAsSubflow() { m_subflow = true; }
    public void setDisplayOnly(boolean b) { m_displayOnly = b; }
    public boolean isDisplayOnly() { return m_displayOnly; }
    public List<String> getSubflowJobIDs() { return m_subflowJobIDs; }

    public BatchServerInfo getBatchServer() { return m_batchServer; }
    public void setBatchServer(BatchServerInfo server) { m_batchServer = server; }

    public String getCommandLine() { return m_commandLine; }
    public void setCommandLine(String cmd) { setCommandLine(cmd, false); }
    public void setCommandLine(String cmd, boolean derived)
    {
        m_commandLine = cmd;
        m_commandLineDerived = derived;
    }
    public boolean isCommandLineDerived() { return m_commandLineDerived; }

    public String getSchedulerProperties() { return m_schedulerProperties; }
    public void setSchedulerProperties(String s) { m_schedulerProperties = s; }
    public String getSchedulerResources() { return m_schedulerResources; }
    public void setSchedulerResources(String s) { m_schedulerResources = s; }
    public String getUserId() { return m_userId; }
    public void setUserId(String s) { m_userId = s; }

    public boolean equals(Object o)
    {
        return o instanceof JobInfo && ((JobInfo) o).getId().equals(getId());
    }

    public int hashCode() { return getId().hashCode(); }
}
