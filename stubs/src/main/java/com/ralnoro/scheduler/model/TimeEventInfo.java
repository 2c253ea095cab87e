// Stand-in for the vendor's TimeEventInfo: a time trigger (recurrence, start time, duration) of a flow or job.
package com.ralnoro.scheduler.model;

public class TimeEventInfo extends DisplayInfo
{
    private String m_recurrence = "Daily";
    private String m_user;
    private int m_hours;
    private int m_minutes;
    private int m_duration;
    private int m_occur;
    private String m_timezone;
    private SchedulerServerInfo m_scheduler;

    public TimeEventInfo()
    {
        super(null, newId("A5TIME"));
    }

    public TimeEventInfo(String recurrence, String user, int hours, int minutes, int duration, int occur, String timezone)
    {
        this();
        m_recurrence = recurrence;
        m_user = user;
        m_hours = hours;
        m_minutes = minutes;
        m_duration = duration;
        m_occur = occur;
        m_timezone = timezone;
    }

    public String getRecurrence() { return m_recurrence; }
    public void setRecurrence(String s) { m_recurrence = s; }
    public String getUser() { return m_user; }
    public void setUser(String s) { m_user = s; }
    public int getHours() { return m_hours; }
    public void setHours(int h) { m_hours = h; }
    public int getMinutes() { return m_minutes; }
    public void setMinutes(int m) { m_minutes = m; }
    public int getDuration() { return m_duration; }
    public void setDuration(int d) { m_duration = d; }
    public int getOccur() { return m_occur; }
    public void setOccur(int o) { m_occur = o; }
    public String getTimezone() { return m_timezone; }
    public void setTimezone(String s) { m_timezone = s; }
    public SchedulerServerInfo getScheduler() { return m_scheduler; }
    public void setScheduler(SchedulerServerInfo s) { m_scheduler = s; }

    public String getIconName() { return "TimeEvent"; }

    public String toString()
    {
        if (m_name != null && m_name.length() > 0)
            return m_name;
        return m_recurrence + " " + (m_hours < 10 ? "0" : "") + m_hours + ":" + (m_minutes < 10 ? "0" : "") + m_minutes;
    }
}
