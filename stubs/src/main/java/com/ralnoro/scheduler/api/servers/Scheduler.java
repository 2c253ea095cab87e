// Stand-in for the vendor's Scheduler: an in-process scheduling server holding submitted flows, their triggers and run history.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scheduler
{
    /** The flows submitted to each scheduling server (by server name), by flow name. */
    private static final Map<String, Map<String, Submitted>> s_servers = new HashMap<String, Map<String, Submitted>>();

    /** One flow held by a scheduling server. */
    public static class Submitted
    {
        public final FlowInfo flow;
        public final DisplayInfo trigger;
        public final Date submitted = new Date();
        /** Run history: job name to the time of its last run. */
        public final Map<String, Date> history = new LinkedHashMap<String, Date>();

        Submitted(FlowInfo f, DisplayInfo t)
        {
            flow = f;
            trigger = t;
        }
    }

    protected SchedulerServerInfo m_server;

    public Scheduler(SchedulerServerInfo server)
    {
        m_server = server;
    }

    private Map<String, Submitted> flows()
    {
        synchronized (s_servers)
        {
            Map<String, Submitted> m = s_servers.get(m_server.getName());
            if (m == null)
                s_servers.put(m_server.getName(), m = new LinkedHashMap<String, Submitted>());
            return m;
        }
    }

    public SchedulerServerInfo getServerInfo() { return m_server; }

    /** The name a flow has on this server. */
    public String genFlowName(FlowInfo flow)
    {
        return flow.getName();
    }

    /** The name of a flow's run-now copy. */
    public String runNowName(String flowname)
    {
        return flowname + "_RunNow";
    }

    public synchronized void submitFlow(FlowInfo flow) throws SchedulerException
    {
        if (flow.getJobs().isEmpty())
            throw new SchedulerException("Flow " + flow.getName() + " has no jobs.");
        String old = nameOf(flow);
        if (old != null)
            flows().remove(old);
        flows().put(genFlowName(flow), new Submitted(flow, flow.getEvent(flow)));
    }

    /** Whether the flow (whatever its name is now) is held by this server. */
    public boolean isFlowSubmitted(FlowInfo flow)
    {
        return nameOf(flow) != null;
    }

    /** The name under which the server holds the flow, or null. */
    private String nameOf(FlowInfo flow)
    {
        for (Map.Entry<String, Submitted> e : flows().entrySet())
            if (e.getValue().flow.getId().equals(flow.getId()))
                return e.getKey();
        return null;
    }

    public Submitted getSubmitted(String flowname)
    {
        return flows().get(flowname);
    }

    public List<String> getFlowNames()
    {
        return new ArrayList<String>(flows().keySet());
    }

    public boolean removeFlow(FlowInfo flow) throws SchedulerException
    {
        String name = nameOf(flow);
        return name != null && removeFlow(name);
    }

    public boolean removeFlow(String flowname) throws SchedulerException
    {
        return flows().remove(flowname) != null;
    }

    /** Records a run of a job of a submitted flow. */
    public void recordRun(String flowname, String jobname, Date when)
    {
        Submitted s = flows().get(flowname);
        if (s != null)
            s.history.put(jobname, when);
    }
}
