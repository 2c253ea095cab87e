// Stand-in for the vendor's graphics components: how data points are marked.
package com.ralnoro.graphics.components;

public class MarkerStyle
{
   private int m_iSymbol = 1;

   /** 0 no marker, otherwise a square of the line colour. */
   public void setSymbol(int symbol)
   {
      m_iSymbol = symbol;
   }

   public int getSymbol()
   {
      return m_iSymbol;
   }
}
