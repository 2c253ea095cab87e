// Stand-in for the vendor's graphics components: a length of time: a count of a unit.
package com.ralnoro.graphics.components;

public class TimeLength
{
   private final int m_count, m_unit;

   public TimeLength(int count, int unit)
   {
      m_count = count;
      m_unit = unit;
   }

   public int getCount() { return m_count; }
   public int getUnit() { return m_unit; }
}
