package com.ralnoro.console.plugins;

import java.util.List;
import java.util.Map;

/**
 * A table built from column models (see CustomTableFactory).
 */
public interface CustomTableInterface
{
    public static final String ROW_HEADERS_VISIBLE = "ROW_HEADERS_VISIBLE";
    public static final String GRID_VISIBLE = "GRID_VISIBLE";

    public void setAutoResizeMode( int mode );

    /**
     * Replaces the columns and the number of rows, and redraws the table.
     */
    public void refresh( CustomTableColumnInterface[] columnModels, int rowCount );

    public void refreshRow( int row );

    public void deleteRow( int row );

    public void insertRow( int afterRow, List rowData );

    /**
     * @return the selected rows as model indexes
     */
    public int[] getSelectedRows();

    public CustomTableColumnInterface getCurrentColumn();

    /** Makes the column of this model index the current one (its actions are offered). */
    public void setCurrentColumn( int index );

    public List getToolBarActions();

    public List getContextMenuActions();

    /**
     * @param properties Boolean values under ROW_HEADERS_VISIBLE and GRID_VISIBLE
     */
    public void setTableProperties( Map properties );

    public void setRowHeaderVisible( boolean visible );

    public void saveSettings();

    public void restoreSettings();

    public void setSorter( CustomTableSorter sorter );
}
