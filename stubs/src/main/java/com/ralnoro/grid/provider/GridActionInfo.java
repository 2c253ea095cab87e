// Stand-in for the vendor's grid provider API: an action a grid object offers (for example, killing a job).
package com.ralnoro.grid.provider;

public class GridActionInfo
{
    private final String m_name, m_toolTip;

    public GridActionInfo(String name, String toolTip)
    {
        m_name = name;
        m_toolTip = toolTip;
    }

    public String getName() { return m_name; }
    public String getToolTip() { return m_toolTip; }
}
