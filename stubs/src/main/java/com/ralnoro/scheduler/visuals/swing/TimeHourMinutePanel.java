// Stand-in for the vendor's scheduler UI kit: an hour and minute spinner pair.
package com.ralnoro.scheduler.visuals.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class TimeHourMinutePanel extends JPanel
{
  protected SpinnerNumberModel m_hour;
  protected SpinnerNumberModel m_minute;

  /** @param minuteStep the step of the minute spinner */
  public TimeHourMinutePanel(int hour, int minute, int minuteStep)
  {
    super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    m_hour = new SpinnerNumberModel(Math.min(23, Math.max(0, hour)), 0, 23, 1);
    m_minute = new SpinnerNumberModel(Math.min(59, Math.max(0, minute)), 0, 59, Math.max(1, minuteStep));
    add(new JSpinner(m_hour));
    add(new JLabel(":"));
    add(new JSpinner(m_minute));
  }

  public int getHour() { return m_hour.getNumber().intValue(); }
  public int getMinute() { return m_minute.getNumber().intValue(); }
}
