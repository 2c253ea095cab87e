// Stand-in for the vendor's graphics components: the styles of a graph's data elements.
package com.ralnoro.graphics.components;

public class DataElementStyles
{
   private MarkerStyle[] m_markers = {new MarkerStyle(), new MarkerStyle(), new MarkerStyle(), new MarkerStyle()};

   public MarkerStyle[] getMarkerStyles()
   {
      return m_markers;
   }

   /** The fills of the data elements (seven, coloured in turn); added for the Gantt charts. */
   private FillStyle[] m_fills = {new FillStyle(new java.awt.Color(203, 121, 200)), new FillStyle(new java.awt.Color(133, 206, 121)),
      new FillStyle(new java.awt.Color(97, 166, 231)), new FillStyle(new java.awt.Color(255, 165, 61)),
      new FillStyle(new java.awt.Color(247, 223, 84)), new FillStyle(java.awt.Color.darkGray), new FillStyle(java.awt.Color.lightGray)};

   public FillStyle[] getFillStyles()
   {
      return m_fills;
   }
}
