// Stand-in for the vendor's graphics components: the table and columns a line chart plots.
package com.ralnoro.graphics.components.linechart;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;

public class LineChartTableDataModel
{
   private TableModel m_model;
   private AnalysisVariable m_response;
   private ClassificationVariable m_category;

   public LineChartTableDataModel(TableModel model)
   {
      m_model = model;
   }

   public TableModel getModel() { return m_model; }
   public void setResponseVariable(AnalysisVariable variable) { m_response = variable; }
   public void setCategoryVariable(ClassificationVariable variable) { m_category = variable; }

   private int column(String name)
   {
      for (int i = 0; i < m_model.getColumnCount(); i++)
      {
         if (m_model.getColumnName(i).equals(name))
            return i;
      }
      return -1;
   }

   /** The plotted value of a row; non-numbers count as 0. */
   public double getResponse(int row)
   {
      int iCol = m_response == null ? -1 : column(m_response.getColumnName());
      Object value = iCol < 0 ? null : m_model.getValueAt(row, iCol);
      return value instanceof Number ? ((Number) value).doubleValue() : 0;
   }

   public String getCategory(int row)
   {
      int iCol = m_category == null ? -1 : column(m_category.getColumnName());
      Object value = iCol < 0 ? null : m_model.getValueAt(row, iCol);
      return value == null ? "" : value.toString();
   }
}
