// Stand-in for the vendor's FlowInfo: a flow with its jobs, subflows and the event graph that triggers them.
package com.ralnoro.scheduler.model;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowInfo extends DisplayInfo
{
    private SchedulerServerInfo m_scheduler;
    private List<DisplayInfo> m_jobs = new ArrayList<DisplayInfo>();
    /** The event of each job, subflow or of the flow itself, keyed by that object's id. */
    private Map<String, DisplayInfo> m_events = new LinkedHashMap<String, DisplayInfo>();
    private Object m_pfd;

    public FlowInfo(String name, String id, SchedulerServerInfo scheduler)
    {
        super(name, id != null ? id : newId("A5FLOW"));
        m_scheduler = scheduler;
    }

    public static String getIconName(boolean scheduled, boolean errors)
    {
        return errors ? "FlowError" : (scheduled ? "FlowScheduled" : "Flow");
    }

    public String getIconName() { return getIconName(false, false); }

    public SchedulerServerInfo getScheduler() { return m_scheduler; }
    public void setScheduler(SchedulerServerInfo s) { m_scheduler = s; }
    public Object getPFD() { return m_pfd; }
    public void setPFD(Object pfd) { m_pfd = pfd; }

    public List<DisplayInfo> getJobs() { return m_jobs; }

    /**
     * A copy of the flow, as a read from the server gives one: a job list and triggers of its own
     * (the jobs are the same), so editing the copy leaves this flow as it is.
     */
    public FlowInfo copy()
    {
        FlowInfo f = (FlowInfo) super.copy();
        f.m_jobs = new ArrayList<DisplayInfo>(m_jobs);
        f.m_events = new LinkedHashMap<String, DisplayInfo>();
        Map<DisplayInfo, DisplayInfo> copies = new IdentityHashMap<DisplayInfo, DisplayInfo>();
        for (Map.Entry<String, DisplayInfo> e : m_events.entrySet())
            f.m_events.put(e.getKey(), copy(e.getValue(), copies));
        return f;
    }

    /** Copies an event once however often the flow refers to it; a gate's events are copied too. */
    private static DisplayInfo copy(DisplayInfo event, Map<DisplayInfo, DisplayInfo> copies)
    {
        DisplayInfo c = copies.get(event);
        if (c == null)
        {
            c = event.copy();
            copies.put(event, c);
            if (c instanceof GroupingEventInfo)
            {
                List<DisplayInfo> deps = ((GroupingEventInfo) c).getDependencies();
                for (int i = 0; i < deps.size(); i++)
                    deps.set(i, copy(deps.get(i), copies));
            }
        }
        return c;
    }

    public void addJob(DisplayInfo job)
    {
        if (job != null && getJob(job.getId()) == null)
            m_jobs.add(job);
    }

    /** Returns the job or subflow (as a subflow JobInfo) with this id, or null. */
    public JobInfo getJob(String id)
    {
        for (DisplayInfo d : m_jobs)
        {
            if (d.getId().equals(id))
            {
                if (d instanceof JobInfo)
                    return (JobInfo) d;
                JobInfo j = new JobInfo(d.getName(), d.getId(), null);
                j.setAsSubflow();
                return j;
            }
        }
        return null;
    }

    /** Removes a job and every event that refers to it. */
    public boolean removeJob(DisplayInfo job)
    {
        if (job == null)
            return false;
        boolean removed = false;
        for (Iterator<DisplayInfo> i = m_jobs.iterator(); i.hasNext();)
        {
            if (i.next().getId().equals(job.getId()))
            {
                i.remove();
                removed = true;
            }
        }
        m_events.remove(job.getId());
        for (Iterator<Map.Entry<String, DisplayInfo>> i = m_events.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry<String, DisplayInfo> e = i.next();
            if (refersTo(e.getValue(), job.getId()))
                i.remove();
            else if (e.getValue() instanceof GroupingEventInfo)
                purge((GroupingEventInfo) e.getValue(), job.getId());
        }
        return removed;
    }

    private static boolean refersTo(DisplayInfo event, String jobId)
    {
        return event instanceof JobEventInfo && ((JobEventInfo) event).getJobInfo() != null
               && jobId.equals(((JobEventInfo) event).getJobInfo().getId());
    }

    private static void purge(GroupingEventInfo g, String jobId)
    {
        for (Iterator<DisplayInfo> i = g.getDependencies().iterator(); i.hasNext();)
        {
            DisplayInfo d = i.next();
            if (refersTo(d, jobId))
                i.remove();
            else if (d instanceof GroupingEventInfo)
                purge((GroupingEventInfo) d, jobId);
        }
    }

    /** Makes event a trigger of target (a job, a subflow, this flow or a gate). */
    public void addEvent(DisplayInfo target, DisplayInfo event)
    {
        if (target == null || event == null)
            return;
        if (target instanceof GroupingEventInfo)
        {
            ((GroupingEventInfo) target).addDependency(event);
            return;
        }
        DisplayInfo old = m_events.get(target.getId());
        if (old == null || old == event)
            m_events.put(target.getId(), event);
        else if (event instanceof GroupingEventInfo)
        {
            ((GroupingEventInfo) event).addDependency(old);
            m_events.put(target.getId(), event);
        }
        else if (old instanceof GroupingEventInfo)
            ((GroupingEventInfo) old).addDependency(event);
        else
        {
            GroupingEventInfo and = target instanceof FlowInfo ? new GroupingEventInfo((FlowInfo) target)
                                                               : new GroupingEventInfo((JobInfo) target, 0);
            and.addDependency(old);
            and.addDependency(event);
            m_events.put(target.getId(), and);
        }
    }

    /** Takes event out of target's triggers. */
    public void removeEvent(DisplayInfo target, DisplayInfo event)
    {
        if (target == null || event == null)
            return;
        if (target instanceof GroupingEventInfo)
        {
            ((GroupingEventInfo) target).removeDependency(event);
            return;
        }
        DisplayInfo old = m_events.get(target.getId());
        if (old == event || (old != null && old.getId().equals(event.getId())))
            m_events.remove(target.getId());
        else if (old instanceof GroupingEventInfo)
            ((GroupingEventInfo) old).removeDependency(event);
    }

    public DisplayInfo getEvent(DisplayInfo job)
    {
        return job == null ? null : m_events.get(job.getId());
    }

    /** Returns the event of the job with this id, else the event with this id anywhere in the flow. */
    public DisplayInfo getEvent(String id)
    {
        if (id == null)
            return null;
        if (m_events.containsKey(id))
            return m_events.get(id);
        for (DisplayInfo e : m_events.values())
        {
            DisplayInfo found = find(e, id);
            if (found != null)
                return found;
        }
        return null;
    }

    private static DisplayInfo find(DisplayInfo e, String id)
    {
        if (id.equals(e.getId()))
            return e;
        if (e instanceof GroupingEventInfo)
        {
            for (DisplayInfo d : ((GroupingEventInfo) e).getDependencies())
            {
                DisplayInfo found = find(d, id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Returns the plain (non-gate) events that trigger target. */
    public List<DisplayInfo> getEvents(DisplayInfo target)
    {
        List<DisplayInfo> list = new ArrayList<DisplayInfo>();
        if (target != null)
            collect(target instanceof GroupingEventInfo ? target : m_events.get(target.getId()), list);
        return list;
    }

    private static void collect(DisplayInfo e, List<DisplayInfo> list)
    {
        if (e instanceof GroupingEventInfo)
        {
            for (DisplayInfo d : ((GroupingEventInfo) e).getDependencies())
                collect(d, list);
        }
        else if (e != null)
            list.add(e);
    }

    /** Returns the gate with this id, or the gate that is the event of the job with this id. */
    public GroupingEventInfo getLogicalGrouping(String id)
    {
        DisplayInfo e = getEvent(id);
        return e instanceof GroupingEventInfo ? (GroupingEventInfo) e : null;
    }

    /** All triggers of the flow, keyed by the id of the object they trigger. */
    public Map<String, DisplayInfo> getEventMap() { return m_events; }

    /**
     * Throws InvalidParameterException naming a job whose predecessors lead back to it.
     */
    public void checkCircularDependencies() throws InvalidParameterException
    {
        Map<String, Set<String>> preds = new LinkedHashMap<String, Set<String>>();
        for (Map.Entry<String, DisplayInfo> e : m_events.entrySet())
        {
            Set<String> p = new HashSet<String>();
            predecessors(e.getValue(), p);
            preds.put(e.getKey(), p);
        }
        Set<String> done = new HashSet<String>();
        for (String id : preds.keySet())
            visit(id, preds, new HashSet<String>(), done);
    }

    private void visit(String id, Map<String, Set<String>> preds, Set<String> path, Set<String> done)
    {
        if (done.contains(id))
            return;
        if (!path.add(id))
        {
            JobInfo job = getJob(id);
            throw new InvalidParameterException(job != null ? job.getName() : id);
        }
        Set<String> p = preds.get(id);
        if (p != null)
            for (String q : p)
                visit(q, preds, path, done);
        path.remove(id);
        done.add(id);
    }

    private static void predecessors(DisplayInfo e, Set<String> out)
    {
        if (e instanceof JobEventInfo && ((JobEventInfo) e).getJobInfo() != null)
            out.add(((JobEventInfo) e).getJobInfo().getId());
        else if (e instanceof GroupingEventInfo)
            for (DisplayInfo d : ((GroupingEventInfo) e).getDependencies())
                predecessors(d, out);
    }

    public static String createCircularDependencyMessage(Object parent, String jobName, FlowInfo flow)
                    throws SchedulerException
    {
        if (flow == null)
            throw new SchedulerException("No flow");
        return "The dependencies of flow \"" + flow.getName() + "\" would form a loop through job \"" + jobName
               + "\". The change was not made.";
    }
}
