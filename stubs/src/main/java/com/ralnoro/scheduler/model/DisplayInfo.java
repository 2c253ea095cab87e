// Stand-in for the vendor's DisplayInfo: the common base of jobs, flows and events shown in the Schedule Manager.
package com.ralnoro.scheduler.model;

public abstract class DisplayInfo implements Cloneable
{
    private static int s_nextId = 1;

    protected String m_name;
    protected String m_id;
    protected String m_description;
    protected String m_location;

    protected DisplayInfo(String name, String id)
    {
        m_name = name;
        m_id = id;
    }

    /** Returns a new id that is unique in this process. */
    protected static synchronized String newId(String prefix)
    {
        return prefix + "." + Integer.toHexString(0x10000 + s_nextId++).toUpperCase();
    }

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getId() { return m_id; }
    public void setId(String id) { m_id = id; }
    public String getDescription() { return m_description; }
    public void setDescription(String desc) { m_description = desc; }
    public String getLocation() { return m_location; }
    public void setLocation(String location) { m_location = location; }

    public String getIconName() { return "Job"; }

    /** A copy of this object with the same id and values. */
    protected DisplayInfo copy()
    {
        try
        {
            return (DisplayInfo) clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String toString()
    {
        return m_name != null ? m_name : "";
    }
}
