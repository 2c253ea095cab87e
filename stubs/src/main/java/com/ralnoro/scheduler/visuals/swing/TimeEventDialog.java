// Stand-in for the vendor's scheduler UI kit: the time-event dialog of schedulers other than LSF.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;

public class TimeEventDialog extends StandardDialog implements TimeEventInterface
{
    private static final long serialVersionUID = 1L;

    private final TimeEventPanel m_panel;
    private TimeEventInfo m_info;
    private TimeEventInfo m_result;

    public TimeEventDialog(Frame frame, String title)
    {
        this(frame, title, new TimeEventInfo(), false);
    }

    public TimeEventDialog(Frame frame, String title, TimeEventInfo info, boolean showTimeZone)
    {
        super(frame, title, true);
        m_info = info;
        m_panel = new TimeEventPanel(frame, showTimeZone);
        if (info != null)
            m_panel.setEvent(info);
        setMainPanel(m_panel);
    }

    public TimeEventPanel getPanel() { return m_panel; }

    protected boolean onOK() throws SchedulerException
    {
        if (!super.onOK())
            return false;
        m_result = m_panel.getEvent();
        if (m_info != null)
        {
            m_info.setRecurrence(m_result.getRecurrence());
            m_info.setHours(m_result.getHours());
            m_info.setMinutes(m_result.getMinutes());
            m_info.setTimezone(m_result.getTimezone());
        }
        return true;
    }

    /** The edited event (the one passed in, updated), or null when cancelled. */
    public TimeEventInfo getTimeEvent() { return m_result == null ? null : (m_info != null ? m_info : m_result); }
}
