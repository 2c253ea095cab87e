// Stand-in for the vendor's scheduler UI kit: picks the deployed job a broken flow entry should point at.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class AssociatedJobPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final JList<Object> m_list;

    public AssociatedJobPanel(Frame frame, List<?> jobs, DisplayInfo defaultJob)
    {
        setLayout(new BorderLayout());
        m_list = new JList<Object>(jobs.toArray());
        if (defaultJob != null)
            m_list.setSelectedValue(defaultJob, true);
        add(new JScrollPane(m_list), BorderLayout.CENTER);
    }

    public void select(String name)
    {
        for (int i = 0; i < m_list.getModel().getSize(); i++)
            if (m_list.getModel().getElementAt(i).toString().equals(name))
                m_list.setSelectedIndex(i);
    }

    public DisplayInfo getSelectedJob() { return (DisplayInfo) m_list.getSelectedValue(); }

    public boolean validateData()
    {
        if (getSelectedJob() == null)
            return refuse("Select a job.");
        return true;
    }
}
