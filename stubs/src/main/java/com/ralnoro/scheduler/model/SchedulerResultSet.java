// Stand-in for the vendor's SchedulerResultSet: outcome of a submit (0 failed, 1 submitted, 2 not submitted).
package com.ralnoro.scheduler.model;

public class SchedulerResultSet
{
    private int m_rv;
    private String m_msg;
    private Object m_info;
    private int m_count = 1;

    public SchedulerResultSet(int rv, String msg, Object info)
    {
        m_rv = rv;
        m_msg = msg;
        m_info = info;
    }

    public int getReturnValue() { return m_rv; }
    public String getMessage() { return m_msg; }
    public Object getInfo() { return m_info; }
    public int getCount() { return m_count; }

    /** Adds another flow's result to this set, joining the messages. */
    public void add(SchedulerResultSet other)
    {
        m_msg = m_msg + "\n" + other.m_msg;
        m_count += other.m_count;
        if (other.m_rv == 0 || m_rv == 0)
            m_rv = 0;
        else if (other.m_rv == 2)
            m_rv = 2;
    }
}
