// Stand-in for the vendor's GroupingEventInfo: an AND (0) or OR (1) gate joining several events for one target.
package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

public class GroupingEventInfo extends DisplayInfo
{
    private DisplayInfo m_target;
    private int m_eventType;
    private List<DisplayInfo> m_deps = new ArrayList<DisplayInfo>();

    public GroupingEventInfo(JobInfo target, int type)
    {
        super(null, newId("A5GATE"));
        m_target = target;
        m_eventType = type;
    }

    public GroupingEventInfo(FlowInfo target)
    {
        super(null, newId("A5GATE"));
        m_target = target;
    }

    public List<DisplayInfo> getDependencies() { return m_deps; }
    public void addDependency(DisplayInfo event)
    {
        if (event != null && !m_deps.contains(event))
            m_deps.add(event);
    }
    public boolean removeDependency(DisplayInfo event) { return m_deps.remove(event); }
    public DisplayInfo getTarget() { return m_target; }
    public void setTarget(JobInfo target) { m_target = target; }
    public void setTarget(FlowInfo target) { m_target = target; }
    public int getEventType() { return m_eventType; }
    public void setEventType(int type) { m_eventType = type; }

    public String getIconName() { return "Grouping"; }

    /** A copy with a list of its own (holding the same events). */
    protected DisplayInfo copy()
    {
        GroupingEventInfo g = (GroupingEventInfo) super.copy();
        g.m_deps = new ArrayList<DisplayInfo>(m_deps);
        return g;
    }

    public String toString()
    {
        return m_eventType == 0 ? "AND" : "OR";
    }
}
