package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * This interface is used to provide the objects and views with some well defined button behavior.
 */

public interface NeoTableModelInterface extends TableModel, PluginChangeListener
{
    /**
     * Returns a list of actions that can be placed on a context
     * menu, a toolbar and/or a main menu.
     *
     * @param selectedRowCollection  The selectedRowCollection containing the nodes for which to compute actions.
     */
    public List<?> getToolBarActions(int[] selectedRowCollection);

    /**
     * Returns a list of actions that can be placed on a context
     * menu, a toolbar and/or a main menu.
     *
     * @param selectedRowCollection  The selectedRowCollection containing the nodes for which to compute actions.
     */
    public List<?> getContextMenuActions(int[] selectedRowCollection);

    /**
     * Return an array of selected elements for drag/drop cut/copy/past operations
     *
     * @param model the selection model
     * @return the selected elements
     */
    public ElementInterface[] getSelectedObjects(ListSelectionModel model);

    /**
     * Get the node
     *
     * @return the node
     */
    public NodeInterface getNode();

    /**
     * Get the object at the row (view)
     *
     * @param  row     the row (view)
     * @return the object
     */
    public Object getObjectAt(int row);

    /**
     * Refresh the data for a row (model)
     *
     * @param row
     */
    public void refreshRowData(int row);

    /**
     * If the presentation is hidden
     *
     * @param index
     * @return true if it is
     */
    public boolean isHidden(int index);

    /**
     * Get the column
     *
     * @param index
     * @return the column
     */
    public WsAbstractTableColumn getColumn(int index);

    /**
     * the Get Column Type
     *
     * @param columnName the column name
     * @return the column type
     */
    public int getColumnType(String columnName);

    /**
     * If there is a value set specified
     *
     * @param columnName the  column name
     * @return true if there is
     */
    public boolean hasValueSet(String columnName);

    /**
     * Get the value set
     *
     * @param columnName the column name
     * @return the value set
     */
    public List<?> getValueSet(String columnName);

    /**
     * Get the tool tips for a specified column
     *
     * @param columnName
     * @return the tip
     */
    public String getToolTip(String columnName);

    /**
     * Get the WsAbstractTableModel
     *
     * @return the table model
     */
    public WsAbstractTableModel getModel();

    /**
     * Get the filter property key prefix string for a specified node
     *
     * @param  node
     * @return the string
     */
    public String getFilterPropertyKeyPrefix(NodeInterface node);

    /**
     * refresh the table
     * run with a specified filter
     *
     */
    public void refresh(FilterSelector filter);

    /**
     * Get the settings prefix for the table column widths
     */
    public String getSettingPrefix();

    /**
     * Get the filter list for the filter selector panel
     */
    public List getFilters();
}
