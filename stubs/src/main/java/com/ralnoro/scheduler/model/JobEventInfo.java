// Stand-in for the vendor's JobEventInfo: a dependency on another job's state (ends, succeeds, exit code).
package com.ralnoro.scheduler.model;

public class JobEventInfo extends DisplayInfo
{
    private JobInfo m_job;
    private int m_eventType;
    private int m_operator;
    private String m_value;

    public JobEventInfo()
    {
        super(null, newId("A5JEVT"));
    }

    public JobEventInfo(JobInfo job, int eventType)
    {
        this();
        m_job = job;
        m_eventType = eventType;
        m_name = genName(job);
    }

    public static String genName(JobInfo job)
    {
        return job == null ? "" : job.getName();
    }

    public JobInfo getJobInfo() { return m_job; }
    public void setJobInfo(JobInfo job) { m_job = job; }
    public int getEventType() { return m_eventType; }
    public void setEventType(int t) { m_eventType = t; }
    public int getOperator() { return m_operator; }
    public void setOperator(int o) { m_operator = o; }
    public String getValue() { return m_value; }
    public void setValue(String s) { m_value = s; }

    public String toString()
    {
        return (m_job != null ? m_job.getName() : "") + (m_eventType == 0 ? " ends" : " succeeds");
    }
}
