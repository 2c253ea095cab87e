// Stand-in for the vendor's graphics components: a line chart that draws the rows of a table model and repaints when the table changes.
package com.ralnoro.graphics.components.linechart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

import com.ralnoro.graphics.components.GraphStyle;

public class LineChart extends JComponent
{
   private LineChartTableDataModel m_data;
   private LineChartModel m_model = new LineChartModel();
   private GraphStyle m_style;

   public LineChart(LineChartTableDataModel data)
   {
      m_data = data;
      data.getModel().addTableModelListener(e -> repaint());
   }

   public LineChartTableDataModel getData()
   {
      return m_data;
   }

   public LineChartModel getGraphModel()
   {
      return m_model;
   }

   public void applyGraphStyle(GraphStyle style)
   {
      m_style = style;
      repaint();
   }

   protected void paintComponent(Graphics g)
   {
      Insets in = new Insets(10, 30, 20, 10);
      int w = getWidth() - in.left - in.right;
      int h = getHeight() - in.top - in.bottom;
      int n = m_data.getModel().getRowCount();
      double max = 1;
      for (int i = 0; i < n; i++)
         max = Math.max(max, m_data.getResponse(i));
      g.setColor(Color.gray);
      g.drawLine(in.left, in.top, in.left, in.top + h);
      g.drawLine(in.left, in.top + h, in.left + w, in.top + h);
      g.drawString(String.valueOf((int) max), 2, in.top + 10);
      if (m_model.getResponseAxisModel().getGridLineStyle().isVisible())
         g.drawLine(in.left, in.top, in.left + w, in.top);
      g.setColor(Color.blue);
      int px = -1, py = -1;
      for (int i = 0; i < n; i++)
      {
         int x = in.left + (n == 1 ? 0 : i * w / (n - 1));
         int y = in.top + h - (int) (m_data.getResponse(i) * h / max);
         if (px >= 0)
            g.drawLine(px, py, x, y);
         if (m_model.getDataElementStyles().getMarkerStyles()[0].getSymbol() != 0)
            g.fillRect(x - 2, y - 2, 4, 4);
         px = x;
         py = y;
      }
   }
}
