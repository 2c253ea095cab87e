// Stand-in for the vendor's graphics components: a category variable, named by its table column.
package com.ralnoro.graphics.components;

public class ClassificationVariable
{
   private String m_strColumn;

   public ClassificationVariable(String column)
   {
      m_strColumn = column;
   }

   public String getColumnName()
   {
      return m_strColumn;
   }
}
