// Stand-in for the vendor's measures: a length in a unit (px, pt, in, cm).
package com.ralnoro.measures;

public class BaseLength
{
   private final double m_value;
   private final String m_unit;

   public BaseLength(double value, String unit)
   {
      m_value = value;
      m_unit = unit;
   }

   public double getValue() { return m_value; }
   public String getUnit() { return m_unit; }

   /** The length in pixels at 96 per inch. */
   public int toPixels()
   {
      switch (m_unit)
      {
      case "pt": return (int) Math.round(m_value * 96 / 72);
      case "in": return (int) Math.round(m_value * 96);
      case "cm": return (int) Math.round(m_value * 96 / 2.54);
      default: return (int) Math.round(m_value);
      }
   }
}
