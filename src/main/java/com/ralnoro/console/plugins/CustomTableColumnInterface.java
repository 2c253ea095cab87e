package com.ralnoro.console.plugins;

import java.util.Comparator;
import java.util.List;

/**
 * One column of a custom table: its header, its cells and the actions on its rows.
 * Column types: 0 icon, 1 string, 6 date and time (a Date, or its milliseconds as a Number);
 * a Date of any column shows as date and time, other values as their text.
 */
public interface CustomTableColumnInterface
{
    public String getColumnName();

    public int getColumnType();

    public Object getDisplayValue( int row );

    public int getDefaultWidth();

    /**
     * @return the column's position in the model
     */
    public int getIndex();

    public boolean isInitiallyHidden();

    /**
     * @return the comparator that sorts this column's values, or null for the default
     */
    public Comparator getComparator();

    public ElementInterface getElementInterface( int row );

    /** @return the elements of the selected rows (columns that keep them otherwise override this) */
    public default ElementInterface[] getSelectedElements( int[] selectedRows )
    {
        ElementInterface[] elements = new ElementInterface[selectedRows.length];
        for ( int i = 0; i < selectedRows.length; i++ )
        {
            elements[i] = getElementInterface( selectedRows[i] );
        }
        return elements;
    }

    public List getContextMenuActions( int[] selectedRows );

    public List getToolbarActions( int[] selectedRows );

    public List getHeaderContextMenuActions();

    public List getRowHeaderContextMenuActions( int[] selectedRows );
}
