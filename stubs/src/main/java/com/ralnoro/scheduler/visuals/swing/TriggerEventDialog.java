// Stand-in for the vendor's scheduler UI kit: chooses how a flow starts when scheduled: manually (run now) or on a time event.
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TriggerEventDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    private final FlowInfo m_flow;
    private final JRadioButton m_manual = new JRadioButton("Run now (manually)", true);
    private final JRadioButton m_timed = new JRadioButton("On a time event");
    private TimeEventInterface m_timeDialog;
    private TimeEventInfo m_time;

    public TriggerEventDialog(Frame frame, FlowInfo flow, String title, PromptCallbackInterface cb)
    {
        super(frame, title, true);
        m_flow = flow;
        JPanel p = new JPanel();
        ButtonGroup g = new ButtonGroup();
        g.add(m_manual);
        g.add(m_timed);
        p.add(m_manual);
        p.add(m_timed);
        JButton edit = new JButton("Time event...");
        edit.addActionListener(e -> chooseTime());
        p.add(edit);
        setMainPanel(p);
        DisplayInfo trigger = flow.getEvent(flow);
        if (trigger instanceof TimeEventInfo)
        {
            m_time = (TimeEventInfo) trigger;
            m_timed.setSelected(true);
        }
    }

    public void setTimeEventDialog(TimeEventInterface dlg) { m_timeDialog = dlg; }

    /** Opens the time-event dialog; its event becomes the trigger. */
    public void chooseTime()
    {
        if (m_timeDialog == null)
            return;
        m_timeDialog.makeVisible();
        if (m_timeDialog.getReturnValue() == 1 && m_timeDialog.getTimeEvent() != null)
        {
            m_time = m_timeDialog.getTimeEvent();
            m_timed.setSelected(true);
        }
    }

    public void setManual(boolean manual) { (manual ? m_manual : m_timed).setSelected(true); }

    /** Records the chosen trigger on the flow. */
    protected boolean onOK() throws SchedulerException
    {
        DisplayInfo old = m_flow.getEvent(m_flow);
        if (old != null)
            m_flow.removeEvent(m_flow, old);
        if (m_timed.isSelected())
        {
            if (m_time == null)
                throw new SchedulerException("Choose the time event.");
            m_flow.addEvent(m_flow, m_time);
        }
        return true;
    }
}
