// Stand-in for the vendor's graphics components: a numbered colour scheme; its colours fill the data elements in turn.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class ColorScheme
{
   private final int m_iScheme;

   public ColorScheme(int scheme)
   {
      m_iScheme = scheme;
   }

   public int getScheme()
   {
      return m_iScheme;
   }

   /** The n-th colour: evenly spaced hues, shifted by the scheme number. */
   public Color getColor(int n)
   {
      return Color.getHSBColor(((m_iScheme % 97) / 97f + n * 0.137f) % 1f, 0.45f, 0.9f);
   }
}
