// Stand-in for the vendor's graphics components: the table beside a Gantt chart's bars.
package com.ralnoro.graphics.components;

public class TableAxisModel
{
   private TableAxisColumn[] m_columns = new TableAxisColumn[0];
   private int m_depth;
   private boolean m_rootVisible = true;

   public void setColumns(TableAxisColumn[] columns) { m_columns = columns; }
   public TableAxisColumn[] getColumns() { return m_columns; }
   public void setPreferredExpansionDepth(int depth) { m_depth = depth; }
   public int getPreferredExpansionDepth() { return m_depth; }
   public void setRootVisible(boolean b) { m_rootVisible = b; }
   public boolean isRootVisible() { return m_rootVisible; }
}
