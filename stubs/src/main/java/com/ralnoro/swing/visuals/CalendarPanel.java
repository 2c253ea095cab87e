// Stand-in for the vendor's Swing widgets: a date (and time) chooser with an OK button that closes
// its window.
package com.ralnoro.swing.visuals;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

public class CalendarPanel extends JPanel
{
   private final SpinnerDateModel m_model = new SpinnerDateModel();
   private final JSpinner m_spinner = new JSpinner(m_model);
   private final JButton m_btnOK = new JButton("OK");
   private boolean m_bOK = false;
   private boolean m_bTime = false;

   public CalendarPanel()
   {
      super(new BorderLayout());
      add(m_spinner, BorderLayout.CENTER);
      JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      pnlButtons.add(m_btnOK);
      add(pnlButtons, BorderLayout.SOUTH);
      m_btnOK.setVisible(false);
      m_btnOK.addActionListener(e -> {
         m_bOK = true;
         Window window = SwingUtilities.getWindowAncestor(this);
         if (window != null)
            window.dispose();
      });
      showTimePanel(false);
   }

   /** Whether the time of day can be chosen as well as the date. */
   public void showTimePanel(boolean show)
   {
      m_bTime = show;
      m_spinner.setEditor(new JSpinner.DateEditor(m_spinner, show ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd"));
   }

   public void showOKButton(boolean show)
   {
      m_btnOK.setVisible(show);
   }

   public void setSelectedDate(GregorianCalendar calendar)
   {
      if (calendar != null)
         m_model.setValue(calendar.getTime());
   }

   public Calendar getSelectedDate()
   {
      Calendar cdr = new GregorianCalendar();
      cdr.setTime((Date) m_model.getValue());
      if (!m_bTime)
      {
         cdr.set(Calendar.HOUR_OF_DAY, 0);
         cdr.set(Calendar.MINUTE, 0);
         cdr.set(Calendar.SECOND, 0);
         cdr.set(Calendar.MILLISECOND, 0);
      }
      return cdr;
   }

   /** True once the OK button closed the panel. */
   public boolean okClicked()
   {
      return m_bOK;
   }
}
