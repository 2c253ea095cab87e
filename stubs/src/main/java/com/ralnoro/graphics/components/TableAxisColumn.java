// Stand-in for the vendor's graphics components: a column of a chart's table axis.
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

public class TableAxisColumn
{
   private final Variable m_variable;
   private BaseLength m_width = new BaseLength(90.0, "px");

   public TableAxisColumn(Variable variable)
   {
      m_variable = variable;
   }

   public Variable getVariable() { return m_variable; }
   public void setWidth(BaseLength width) { m_width = width; }
   public BaseLength getWidth() { return m_width; }
}
