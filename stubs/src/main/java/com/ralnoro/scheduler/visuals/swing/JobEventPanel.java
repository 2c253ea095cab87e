// Stand-in for the vendor's scheduler UI kit: edits a job event: which state of the predecessor job (0 ends, 1 succeeds, 2 exit code) triggers.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.awt.Frame;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class JobEventPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private final JobEventInfo m_event;
    private final JComboBox<String> m_type = new JComboBox<String>(new String[] { "Ends", "Succeeds", "Exit code" });
    private final JTextField m_value = new JTextField(6);

    public JobEventPanel(Frame frame, DisplayInfo fromJob, FlowInfo flow, List<?> existing)
    {
        this(frame, null, fromJob, flow, existing);
    }

    public JobEventPanel(Frame frame, JobEventInfo event, DisplayInfo fromJob, FlowInfo flow, List<?> existing)
    {
        m_event = event != null ? event : new JobEventInfo((JobInfo) fromJob, 0);
        add(new JLabel((fromJob != null ? fromJob.getName() : "") + ":"));
        add(m_type);
        add(m_value);
        m_type.setSelectedIndex(Math.min(2, Math.max(0, m_event.getEventType())));
        m_value.setText(m_event.getValue() == null ? "" : m_event.getValue());
    }

    public void setEventType(int type) { m_type.setSelectedIndex(type); }

    public JobEventInfo getJobEvent()
    {
        JobEventInfo e = new JobEventInfo(m_event.getJobInfo(), m_type.getSelectedIndex());
        e.setId(m_event.getId());
        e.setValue(m_value.getText());
        return e;
    }
}
