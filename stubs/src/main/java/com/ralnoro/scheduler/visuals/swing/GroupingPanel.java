// Stand-in for the vendor's scheduler UI kit: chooses AND (0) or OR (1) for a gate.
package com.ralnoro.scheduler.visuals.swing;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class GroupingPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final JRadioButton m_and = new JRadioButton("All of the events (AND)");
    private final JRadioButton m_or = new JRadioButton("Any of the events (OR)");

    public GroupingPanel(int type)
    {
        ButtonGroup g = new ButtonGroup();
        g.add(m_and);
        g.add(m_or);
        add(m_and);
        add(m_or);
        setGroupingType(type);
    }

    public void setGroupingType(int type)
    {
        (type == 1 ? m_or : m_and).setSelected(true);
    }

    public int getGroupingType() { return m_or.isSelected() ? 1 : 0; }
}
