// Stand-in for the vendor's scheduler UI kit: chooses AND or OR for a gate. getGroupingType gives
// 31 for AND and 32 for OR (the callers' switch); the constructor takes an event type (0 AND,
// 1 OR) or 31/32.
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
        (type == 1 || type == 32 ? m_or : m_and).setSelected(true);
    }

    public int getGroupingType() { return m_or.isSelected() ? 32 : 31; }

    /** Chooses AND (false) or OR (true), as a click on its button does. */
    public void setOr(boolean or) { (or ? m_or : m_and).setSelected(true); }
}
