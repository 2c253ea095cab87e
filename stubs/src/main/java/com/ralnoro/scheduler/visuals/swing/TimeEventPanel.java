// Stand-in for the vendor's scheduler UI kit: edits a time event (recurrence and start time).
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class TimeEventPanel extends StandardPanel
{
    private static final long serialVersionUID = 1L;

    private TimeEventInfo m_info = new TimeEventInfo();
    private final JComboBox<String> m_recurrence = new JComboBox<String>(new String[] { "Once", "Daily", "Weekly", "Monthly" });
    private final JSpinner m_hours = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
    private final JSpinner m_minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
    private final JTextField m_tz = new JTextField(8);

    public TimeEventPanel(Frame frame, boolean showTimeZone)
    {
        add(new JLabel("Run:"));
        add(m_recurrence);
        add(new JLabel("at"));
        add(m_hours);
        add(new JLabel(":"));
        add(m_minutes);
        if (showTimeZone)
        {
            add(new JLabel("time zone"));
            add(m_tz);
        }
        m_recurrence.setSelectedItem("Daily");
    }

    public void setEvent(TimeEventInfo info)
    {
        m_info = info;
        m_recurrence.setSelectedItem(info.getRecurrence());
        m_hours.setValue(info.getHours());
        m_minutes.setValue(info.getMinutes());
        m_tz.setText(info.getTimezone() == null ? "" : info.getTimezone());
    }

    public void setTime(String recurrence, int hours, int minutes)
    {
        m_recurrence.setSelectedItem(recurrence);
        m_hours.setValue(hours);
        m_minutes.setValue(minutes);
    }

    public boolean validateData() { return m_recurrence.getSelectedItem() != null; }

    public TimeEventInfo getEvent()
    {
        TimeEventInfo e = new TimeEventInfo((String) m_recurrence.getSelectedItem(), m_info.getUser(), (Integer) m_hours.getValue(),
                                            (Integer) m_minutes.getValue(), m_info.getDuration(), m_info.getOccur(),
                                            m_tz.getText().length() > 0 ? m_tz.getText() : null);
        e.setId(m_info.getId());
        e.setScheduler(m_info.getScheduler());
        return e;
    }
}
