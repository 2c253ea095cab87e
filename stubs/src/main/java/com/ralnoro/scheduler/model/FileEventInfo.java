// Stand-in for the vendor's FileEventInfo: a file trigger (exists, size or age test on a file).
package com.ralnoro.scheduler.model;

public class FileEventInfo extends DisplayInfo
{
    private String m_fileName;
    private int m_eventType;
    private int m_operator;
    private String m_value;
    private SchedulerServerInfo m_scheduler;

    public FileEventInfo()
    {
        super(null, newId("A5FILE"));
    }

    public FileEventInfo(String fileName, int eventType, int operator, String value)
    {
        this();
        m_fileName = fileName;
        m_eventType = eventType;
        m_operator = operator;
        m_value = value;
    }

    public String getFileName() { return m_fileName; }
    public void setFileName(String s) { m_fileName = s; }
    public int getEventType() { return m_eventType; }
    public void setEventType(int t) { m_eventType = t; }
    public int getOperator() { return m_operator; }
    public void setOperator(int o) { m_operator = o; }
    public String getValue() { return m_value; }
    public void setValue(String s) { m_value = s; }
    public SchedulerServerInfo getScheduler() { return m_scheduler; }
    public void setScheduler(SchedulerServerInfo s) { m_scheduler = s; }

    public String getIconName() { return "FileEvent"; }

    public String toString()
    {
        if (m_name != null && m_name.length() > 0)
            return m_name;
        return m_fileName != null ? m_fileName : "";
    }
}
