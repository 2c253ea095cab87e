// Stand-in for the vendor's graphics components: a column of a chart's table axis.
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

public class TableAxisColumn
{
   private final Variable m_variable;
   // The default fits a DATETIME16. value such as 01MAR24:08:00:05 in the chart's 12-point font.
   private BaseLength m_width = new BaseLength(130.0, "px");

   public TableAxisColumn(Variable variable)
   {
      m_variable = variable;
   }

   public Variable getVariable() { return m_variable; }
   public void setWidth(BaseLength width) { m_width = width; }
   public BaseLength getWidth() { return m_width; }
}
