/*
 * Edits one time event in a modal dialog built around a TimeEventPanel. The constructor works on
 * the given event, or on a new one when none is passed, and stamps it with the server's info. When
 * the server's time zone orientation matches the manager's client setting, an event with no zone
 * is given the local zone. onOK copies recurrence, hours, minutes and zone from the panel back
 * into that same event and marks it changed, which is the flag getTimeEvent checks.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventInterface;
import com.ralnoro.scheduler.visuals.swing.TimeEventPanel;

/**
 * The time event dialog of a Process Manager (LSF) scheduling server. Times are given in the
 * server's or the client's time zone, as the server is set; the client's zone is shown.
 */
public class LSFTimeEventDialog extends StandardDialog implements TimeEventInterface
{
    private static final long serialVersionUID = 1L;
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(LSFTimeEventDialog.class);

    private TimeEventInfo m_info;
    private TimeEventPanel m_panel;
    private boolean m_changed = false;

    public LSFTimeEventDialog(ScheduleManager schmgr, String title, LSFScheduler lsf, TimeEventInfo info)
    {
        // A null or empty title falls back to the bundle's default title.
        super(schmgr.getMainFrame(), (title == null || title.length() == 0) ? m_bundle.getString("LSFTimeEventDialog.Title.txt") : title,
              true);
        m_info = info != null ? info : new TimeEventInfo();
        // Client orientation holds only when the server's setting compares equal to the manager's
        // client constant.
        boolean client = lsf.getTimeZoneOrientation().compareTo(ScheduleManager.Tzclient) == 0;
        m_panel = new TimeEventPanel(schmgr.getMainFrame(), client);
        // Only a client-oriented event without a zone gets the local default; an existing zone is
        // kept, and server-oriented events are left as they are.
        if (client && m_info.getTimezone() == null)
            m_info.setTimezone(java.util.TimeZone.getDefault().getID());
        // Set before setEvent, so the panel receives the event with its scheduler already filled
        // in.
        m_info.setScheduler(lsf.getServerInfo());
        m_panel.setEvent(m_info);
        setMainPanel(m_panel);
        setHelpProduct("scheduler");
        setHelpTopic("window_time_event");
    }

    public TimeEventPanel getPanel()
    {
        return m_panel;
    }

    protected boolean onOK() throws SchedulerException
    {
        // The base class check runs first. If it refuses, the event is not touched and the dialog
        // stays unchanged.
        if (!super.onOK())
            return false;
        TimeEventInfo e = m_panel.getEvent();
        m_info.setRecurrence(e.getRecurrence());
        m_info.setHours(e.getHours());
        m_info.setMinutes(e.getMinutes());
        m_info.setTimezone(e.getTimezone());
        // The event passed to the constructor has been updated in place, so the caller's object
        // already holds these values.
        m_changed = true;
        return true;
    }

    /** The edited event, or null when the dialog was cancelled. */
    public TimeEventInfo getTimeEvent()
    {
        return m_changed ? m_info : null;
    }
}
