// Stand-in for the vendor's scheduler UI kit: picks deployed jobs (or flows, as subflows) to add to a flow.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class AddJobPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final FlowInfo m_flow;
    private final JList<JobInfo> m_list;
    private final JButton m_props = new JButton("Properties...");

    public AddJobPanel(Frame frame, FlowInfo flow, List<JobInfo> jobs)
    {
        this(frame, flow, jobs, true);
    }

    public AddJobPanel(Frame frame, FlowInfo flow, List<JobInfo> jobs, boolean areJobs)
    {
        super();
        m_flow = flow;
        setLayout(new BorderLayout());
        List<JobInfo> offered = new ArrayList<JobInfo>();
        for (JobInfo j : jobs)
            if (flow == null || flow.getJob(j.getId()) == null)
                offered.add(j);
        m_list = new JList<JobInfo>(offered.toArray(new JobInfo[0]));
        add(new JScrollPane(m_list), BorderLayout.CENTER);
        add(m_props, BorderLayout.SOUTH);
    }

    public void setPropertiesListener(ActionListener l) { m_props.addActionListener(l); }

    /** Selects the offered jobs with these names. */
    public void select(String... names)
    {
        List<Integer> idx = new ArrayList<Integer>();
        for (int i = 0; i < m_list.getModel().getSize(); i++)
            for (String n : names)
                if (m_list.getModel().getElementAt(i).getName().equals(n))
                    idx.add(i);
        m_list.setSelectedIndices(idx.stream().mapToInt(Integer::intValue).toArray());
    }

    public List<JobInfo> getAddedJobs() { return m_list.getSelectedValuesList(); }

    /** OK makes the chosen jobs jobs of the flow, so that the flow's save keeps them. */
    public boolean onParentOK()
    {
        if (m_flow != null)
            for (JobInfo j : getAddedJobs())
                m_flow.addJob(j);
        return true;
    }

    /** Cancel adds none of them. */
    public boolean onParentCancel()
    {
        m_list.clearSelection();
        return true;
    }
}
