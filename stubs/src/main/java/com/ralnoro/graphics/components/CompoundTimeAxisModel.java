// Stand-in for the vendor's graphics components: a time axis of up to three bands, with its range (SAS datetime values).
package com.ralnoro.graphics.components;

public class CompoundTimeAxisModel
{
   private final TimePeriodModel m_timePeriodModel1 = new TimePeriodModel(), m_timePeriodModel2 = new TimePeriodModel(), m_timePeriodModel3 = new TimePeriodModel();
   private double m_min = Double.NaN, m_max = Double.NaN;

   public TimePeriodModel getTimePeriodModel1() { return m_timePeriodModel1; }
   public TimePeriodModel getTimePeriodModel2() { return m_timePeriodModel2; }
   public TimePeriodModel getTimePeriodModel3() { return m_timePeriodModel3; }
   public void setMinimum(double min) { m_min = min; }
   public double getMinimum() { return m_min; }
   public void setMaximum(double max) { m_max = max; }
   public double getMaximum() { return m_max; }
}
