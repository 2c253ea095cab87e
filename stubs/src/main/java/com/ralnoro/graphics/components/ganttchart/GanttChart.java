// Stand-in for the vendor's Gantt chart component: draws, for each task row of its data model, a
// bar from its start to its finish (SAS datetime text read by the start variable's informat),
// coloured by the style variable's value, with the table-axis columns written on the left, each cell's text
// clipped to its column's width.
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.ColorScheme;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.TableAxisColumn;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class GanttChart extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final int ROW = 22, TOP = 8;

    private final GanttChartModel m_model = new GanttChartModel();
    private final JLabel m_title1 = new JLabel("", JLabel.CENTER);
    private final JLabel m_title2 = new JLabel("", JLabel.CENTER);
    private GanttChartTableDataModel m_data;
    private ColorScheme m_scheme = new ColorScheme(0);
    private GraphStyle m_style;
    private final Bars m_bars = new Bars();

    public GanttChart()
    {
        super(new BorderLayout());
        m_title1.setFont(m_title1.getFont().deriveFont(Font.BOLD, 16f));
        JPanel titles = new JPanel(new BorderLayout());
        titles.add(m_title1, BorderLayout.NORTH);
        titles.add(m_title2, BorderLayout.SOUTH);
        add(titles, BorderLayout.NORTH);
        add(m_bars, BorderLayout.CENTER);
        setBackground(Color.white);
    }

    public GanttChartModel getGraphModel() { return m_model; }
    public JLabel getTitle1() { return m_title1; }
    public JLabel getTitle2() { return m_title2; }
    public void applyColorScheme(ColorScheme scheme) { m_scheme = scheme; repaint(); }
    public void applyGraphStyle(GraphStyle style) { m_style = style; repaint(); }
    public GanttChartTableDataModel getDataModel() { return m_data; }

    public void setDataModel(GanttChartTableDataModel data)
    {
        m_data = data;
        m_bars.revalidate();
        repaint();
    }

    /** The rows drawn: leaf tasks (those not replaced by their children), root row shown only if asked. */
    public List<Integer> getDrawnRows()
    {
        List<Integer> rows = new ArrayList<Integer>();
        if (m_data == null || m_data.getModel() == null)
            return rows;
        TableModel tm = m_data.getModel();
        int task = m_data.columnOf(m_data.getTaskVariable());
        int replace = m_data.columnOf(m_data.getReplaceWithChildrenVariable());
        for (int r = 0; r < tm.getRowCount(); r++)
        {
            Object name = task >= 0 ? tm.getValueAt(r, task) : null;
            if (name == null)
                continue;
            if (name.equals(m_data.getRoot()) && !m_model.getTableAxisModel().isRootVisible())
                continue;
            Object rep = replace >= 0 ? tm.getValueAt(r, replace) : null;
            if (rep instanceof Number && ((Number) rep).doubleValue() != 0 && !name.equals(m_data.getRoot()))
                continue;
            rows.add(r);
        }
        return rows;
    }

    private double time(Object text, Variable v)
    {
        SASFormat f = SASFormat.getInstance(v != null && v.getInformat() != null ? v.getInformat() : "DATETIME");
        return text == null || !(f instanceof SASDateTimeFormat) ? Double.NaN : ((SASDateTimeFormat) f).informat(text.toString());
    }

    /** The fill of a style value: the legend's categories pick the fills; other values take them in turn. */
    private Color colorOf(String value, List<String> seen)
    {
        FillStyle[] fills = m_model.getDataElementStyles().getFillStyles();
        String[] cats = m_model.getLegendModel().getCategories();
        int i = -1;
        if (cats != null)
            for (int c = 0; c < cats.length; c++)
                if (cats[c].equals(value))
                    i = c;
        if (i < 0)
        {
            if (!seen.contains(value))
                seen.add(value);
            i = seen.indexOf(value);
            if (cats == null)
                return m_scheme.getColor(i);
        }
        return fills[i % fills.length].getSolidFillColor();
    }

    private class Bars extends JComponent
    {
        private static final long serialVersionUID = 1L;

        public Dimension getPreferredSize()
        {
            return new Dimension(900, TOP * 2 + ROW * (getDrawnRows().size() + 1));
        }

        protected void paintComponent(Graphics g)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (m_data == null)
                return;
            TableModel tm = m_data.getModel();
            TableAxisColumn[] cols = m_model.getTableAxisModel().getColumns();
            int x = 4;
            int[] colX = new int[cols.length], colW = new int[cols.length];
            for (int c = 0; c < cols.length; c++)
            {
                colX[c] = x;
                colW[c] = cols[c].getWidth().toPixels();
                x += colW[c];
            }
            int barLeft = x + 10, barWidth = Math.max(100, getWidth() - barLeft - 10);
            double min = m_model.getDateAxisModel().getMinimum(), max = m_model.getDateAxisModel().getMaximum();
            List<Integer> rows = getDrawnRows();
            if (Double.isNaN(min) || Double.isNaN(max))
            {
                min = Double.MAX_VALUE;
                max = -Double.MAX_VALUE;
                for (int r : rows)
                {
                    double s = time(tm.getValueAt(r, m_data.columnOf(m_data.getEarlyStartVariable())), m_data.getEarlyStartVariable());
                    double e = time(tm.getValueAt(r, m_data.columnOf(m_data.getEarlyFinishVariable())), m_data.getEarlyFinishVariable());
                    if (!Double.isNaN(s)) min = Math.min(min, s);
                    if (!Double.isNaN(e)) max = Math.max(max, e);
                }
            }
            g.setColor(Color.black);
            for (int c = 0; c < cols.length; c++)
                cell(g, cols[c].getVariable().getLabel(), colX[c], colW[c], TOP + 12);
            List<String> seen = new ArrayList<String>();
            int styleCol = m_data.columnOf(m_data.getStyleByVariable());
            int y = TOP + ROW;
            for (int r : rows)
            {
                g.setColor(Color.black);
                for (int c = 0; c < cols.length; c++)
                {
                    int col = m_data.columnOf(cols[c].getVariable());
                    Object v = col >= 0 ? tm.getValueAt(r, col) : null;
                    cell(g, v == null ? "" : v.toString(), colX[c], colW[c], y + 14);
                }
                double s = time(tm.getValueAt(r, m_data.columnOf(m_data.getEarlyStartVariable())), m_data.getEarlyStartVariable());
                double e = time(tm.getValueAt(r, m_data.columnOf(m_data.getEarlyFinishVariable())), m_data.getEarlyFinishVariable());
                if (!Double.isNaN(s) && !Double.isNaN(e) && max > min)
                {
                    int x0 = barLeft + (int) ((s - min) / (max - min) * barWidth);
                    int x1 = barLeft + (int) ((e - min) / (max - min) * barWidth);
                    Object style = styleCol >= 0 ? tm.getValueAt(r, styleCol) : null;
                    g.setColor(colorOf(style == null ? "" : style.toString(), seen));
                    g.fillRect(x0, y + 3, Math.max(2, x1 - x0), ROW - 6);
                }
                y += ROW;
            }
        }

        /** Draws a cell's text clipped to its column, a small gap short of the next column. */
        private void cell(Graphics g, String text, int x, int width, int y)
        {
            Graphics c = g.create(x, 0, Math.max(0, width - 6), getHeight());
            c.drawString(text, 0, y);
            c.dispose();
        }
    }
}
