// Stand-in for the vendor's BatchServerInfo: a batch (job execution) server with its operating system.
package com.ralnoro.scheduler.model;

public class BatchServerInfo
{
    public static final int ALLSERVERS = -1;
    public static final int DEFAULTSERVERS = 0;

    /** Class id of a SAS DATA step batch server: its jobs need a source file. */
    public static final String SAS_BATCH_CLASSID = "e20e54b3-e5f4-47ed-b21d-03109bf9a4b8";

    private String m_name;
    private String m_classId;
    private int m_os = 0;
    private String m_commandLine;

    public BatchServerInfo(String name, String classId)
    {
        m_name = name;
        m_classId = classId;
    }

    public static boolean requiresSourceFile(String classId)
    {
        return SAS_BATCH_CLASSID.equals(classId);
    }

    public String getName() { return m_name; }
    public String getClassId() { return m_classId; }
    /** 0 Unix, 1 Windows, 2 z/OS. */
    public int getOperatingSystem() { return m_os; }
    public void setOperatingSystem(int os) { m_os = os; }
    public String getCommandLine() { return m_commandLine; }
    public void setCommandLine(String cmd) { m_commandLine = cmd; }

    public String toString() { return m_name; }
}
