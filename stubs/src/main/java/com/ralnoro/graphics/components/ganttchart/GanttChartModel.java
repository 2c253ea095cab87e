// Stand-in for the vendor's Gantt chart component: the parts of a Gantt chart (table axis, time axis, legend, brushing, fills).
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.CompoundTimeAxisModel;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.TableAxisModel;

public class GanttChartModel
{
    /** Whether bars can be selected. */
    public static class BrushModel
    {
        private boolean m_allowed = true;

        public void setSelectionAllowed(boolean b) { m_allowed = b; }
        public boolean isSelectionAllowed() { return m_allowed; }
    }

    /** Whether a text is shown. */
    public static class TextStyle
    {
        private boolean m_visible = true;

        public void setVisible(boolean b) { m_visible = b; }
        public boolean isVisible() { return m_visible; }
    }

    /** The legend: the style categories in the order of the fills. */
    public static class LegendModel
    {
        private String[] m_categories;
        private final TextStyle m_labels = new TextStyle();

        public void setCategories(String[] categories) { m_categories = categories; }
        public String[] getCategories() { return m_categories; }
        public TextStyle getLabelTextStyle() { return m_labels; }
    }

    private final TableAxisModel m_table = new TableAxisModel();
    private final CompoundTimeAxisModel m_dates = new CompoundTimeAxisModel();
    private final BrushModel m_brush = new BrushModel();
    private final LegendModel m_legend = new LegendModel();
    private final DataElementStyles m_styles = new DataElementStyles();

    public TableAxisModel getTableAxisModel() { return m_table; }
    public CompoundTimeAxisModel getDateAxisModel() { return m_dates; }
    public BrushModel getBrushModel() { return m_brush; }
    public LegendModel getLegendModel() { return m_legend; }
    public DataElementStyles getDataElementStyles() { return m_styles; }
}
