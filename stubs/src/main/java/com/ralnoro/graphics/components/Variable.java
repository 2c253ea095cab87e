// Stand-in for the vendor's graphics components: a table column used by a chart, with its format, informat and label.
package com.ralnoro.graphics.components;

public class Variable
{
   private final String m_column, m_format, m_informat, m_label;

   public Variable(String column)
   {
      this(column, null, null, column);
   }

   public Variable(String column, String format, String informat, String label)
   {
      m_column = column;
      m_format = format;
      m_informat = informat;
      m_label = label;
   }

   public String getColumnName() { return m_column; }
   public String getFormat() { return m_format; }
   public String getInformat() { return m_informat; }
   public String getLabel() { return m_label; }
}
