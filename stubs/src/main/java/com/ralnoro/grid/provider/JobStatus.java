// Stand-in for the vendor's grid provider API: the state of a submitted job.
package com.ralnoro.grid.provider;

public final class JobStatus
{
    public static final JobStatus PENDING = new JobStatus("PENDING");
    public static final JobStatus RUNNING = new JobStatus("RUNNING");
    public static final JobStatus DONE = new JobStatus("DONE");
    public static final JobStatus ERROR = new JobStatus("ERROR");
    public static final JobStatus UNKNOWN = new JobStatus("UNKNOWN");
    public static final JobStatus SUSPENDED = new JobStatus("SUSPENDED");

    private static final JobStatus[] ALL = { PENDING, RUNNING, DONE, ERROR, UNKNOWN, SUSPENDED };

    private final String m_name;

    private JobStatus(String name) { m_name = name; }

    /** The status of this name (ignoring case), UNKNOWN for any other. */
    public static JobStatus valueOf(String name)
    {
        for (JobStatus s : ALL)
            if (s.m_name.equalsIgnoreCase(name == null ? "" : name.trim()))
                return s;
        return UNKNOWN;
    }

    public String toString() { return m_name; }
}
