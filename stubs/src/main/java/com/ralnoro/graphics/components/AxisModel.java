// Stand-in for the vendor's graphics components: an axis of a graph.
package com.ralnoro.graphics.components;

public class AxisModel
{
   private LineStyle m_gridLines = new LineStyle();

   public LineStyle getGridLineStyle()
   {
      return m_gridLines;
   }
}
