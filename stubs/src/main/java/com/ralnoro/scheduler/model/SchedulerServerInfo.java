// Stand-in for the vendor's SchedulerServerInfo: a scheduling server registered in the metadata, with its capabilities.
package com.ralnoro.scheduler.model;

public class SchedulerServerInfo
{
    /** Class id of an LSF (Process Manager) scheduling server. */
    public static final String LSF_CLASSID = "a1661499-5d7d-4fcc-8fc3-c6509853e116";

    private String m_name;
    private String m_classId;
    private String m_id;
    private String m_username;

    public SchedulerServerInfo(String name) { this(name, null); }

    public SchedulerServerInfo(String name, String classId)
    {
        m_name = name;
        m_classId = classId;
    }

    public String getName() { return m_name; }
    public String getClassId() { return m_classId; }
    public String getId() { return m_id; }
    public void setId(String id) { m_id = id; }
    public String getUsername() { return m_username; }
    public void setUsername(String user) { m_username = user; }

    public boolean isLSF() { return LSF_CLASSID.equals(m_classId); }
    public boolean isTimeEventSupported() { return m_classId != null && m_classId.length() > 0; }
    public boolean isFileEventSupported() { return isLSF(); }
    public boolean isSubflowSupported() { return isLSF(); }

    public String toString() { return m_name; }
}
