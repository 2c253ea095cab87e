// Stand-in for the vendor's date picker: a JSpinner over dates between a minimum and a maximum.
package com.ralnoro.swing.visuals;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DatePicker extends JPanel
{
  protected SpinnerDateModel m_model = new SpinnerDateModel();
  protected JSpinner m_spinner = new JSpinner(m_model);

  /** @param dateType one of com.ralnoro.util.DateTypes; TIMESTAMP shows the time too. */
  public DatePicker(int dateType, Locale locale)
  {
    super(new BorderLayout());
    m_spinner.setEditor(new JSpinner.DateEditor(m_spinner, dateType == 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss"));
    add(m_spinner, BorderLayout.CENTER);
  }

  public void setMinimum(Date date) { m_model.setStart(date); }
  public void setMaximum(Date date) { m_model.setEnd(date); }

  public void setDate(Date date, TimeZone zone)
  {
    if (date != null)
    {
      m_model.setValue(date);
    }
  }

  public Object getDate() { return m_model.getDate(); }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    m_spinner.setEnabled(enabled);
  }
}
