// Stand-in for the vendor's graphics components: a numeric (response) variable, named by its table column.
package com.ralnoro.graphics.components;

public class AnalysisVariable
{
   private String m_strColumn;

   public AnalysisVariable(String column)
   {
      m_strColumn = column;
   }

   public String getColumnName()
   {
      return m_strColumn;
   }
}
