// Stand-in for the vendor's graphics components: the styles and axes of a line chart.
package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.DataElementStyles;

public class LineChartModel
{
   private DataElementStyles m_styles = new DataElementStyles();
   private AxisModel m_response = new AxisModel();
   private AxisModel m_category = new AxisModel();

   public DataElementStyles getDataElementStyles() { return m_styles; }
   public AxisModel getResponseAxisModel() { return m_response; }
   public AxisModel getCategoryAxisModel() { return m_category; }
}
