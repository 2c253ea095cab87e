// Stand-in for the vendor's server-management library: which log entries to read: level, threshold and time span.
package com.ralnoro.management.servers.log;

import java.util.Calendar;
import java.util.logging.Level;

public class ServerLogFilter
{
   private int m_iLevel = Level.ALL.intValue();
   private int m_iThreshold = Level.ALL.intValue();
   private Calendar m_cdrStart;
   private Calendar m_cdrEnd;

   public void setLevel(int level)
   {
      m_iLevel = level;
   }

   public int getLevel()
   {
      return m_iLevel;
   }

   public void setThresholdLevel(int level)
   {
      m_iThreshold = level;
   }

   public int getThresholdLevel()
   {
      return m_iThreshold;
   }

   public void setStartTime(Calendar start)
   {
      m_cdrStart = start;
   }

   public void setEndTime(Calendar end)
   {
      m_cdrEnd = end;
   }

   /**
    * True when an entry of this level and time passes the filter: the entry is at the message level or
    * above, or, with the message level OFF, at the threshold level or above.
    */
   public boolean accepts(Level level, long time)
   {
      if (level.intValue() < (m_iLevel == Level.OFF.intValue() ? m_iThreshold : m_iLevel))
         return false;
      if (m_cdrStart != null && time < m_cdrStart.getTimeInMillis())
         return false;
      return m_cdrEnd == null || time <= m_cdrEnd.getTimeInMillis();
   }
}
