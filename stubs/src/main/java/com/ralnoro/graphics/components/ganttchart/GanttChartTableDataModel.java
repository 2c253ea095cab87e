// Stand-in for the vendor's Gantt chart component: which table columns hold the task, its start and finish, its parent and its style.
package com.ralnoro.graphics.components.ganttchart;

import com.ralnoro.graphics.components.Variable;

import javax.swing.table.TableModel;

public class GanttChartTableDataModel
{
    private TableModel m_model;
    private String m_root;
    private Variable m_task, m_start, m_finish, m_parent, m_replace, m_styleBy;

    public GanttChartTableDataModel(TableModel model) { m_model = model; }

    public void setModel(TableModel model) { m_model = model; }
    public TableModel getModel() { return m_model; }
    public void setRoot(String root) { m_root = root; }
    public String getRoot() { return m_root; }
    public void setTaskVariable(Variable v) { m_task = v; }
    public Variable getTaskVariable() { return m_task; }
    public void setEarlyStartVariable(Variable v) { m_start = v; }
    public Variable getEarlyStartVariable() { return m_start; }
    public void setEarlyFinishVariable(Variable v) { m_finish = v; }
    public Variable getEarlyFinishVariable() { return m_finish; }
    public void setParentVariable(Variable v) { m_parent = v; }
    public Variable getParentVariable() { return m_parent; }
    public void setReplaceWithChildrenVariable(Variable v) { m_replace = v; }
    public Variable getReplaceWithChildrenVariable() { return m_replace; }
    public void setStyleByVariable(Variable v) { m_styleBy = v; }
    public Variable getStyleByVariable() { return m_styleBy; }

    /** The index of the variable's column in the table, or -1. */
    public int columnOf(Variable v)
    {
        if (v == null || m_model == null)
            return -1;
        for (int c = 0; c < m_model.getColumnCount(); c++)
            if (m_model.getColumnName(c).equals(v.getColumnName()))
                return c;
        return -1;
    }
}
