// Stand-in for the vendor's graphics components: one band of a time axis.
package com.ralnoro.graphics.components;

public class TimePeriodModel
{
   private TimeLength m_length;
   private boolean m_visible = true;

   public void setTimeLength(TimeLength length) { m_length = length; }
   public TimeLength getTimeLength() { return m_length; }
   public void setVisible(boolean b) { m_visible = b; }
   public boolean isVisible() { return m_visible; }
}
