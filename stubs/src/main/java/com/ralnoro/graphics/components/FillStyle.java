// Stand-in for the vendor's graphics components: how a data element is filled.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class FillStyle
{
   private Color m_color;

   public FillStyle(Color color)
   {
      m_color = color;
   }

   public void setSolidFillColor(Color color)
   {
      m_color = color;
   }

   public Color getSolidFillColor()
   {
      return m_color;
   }
}
