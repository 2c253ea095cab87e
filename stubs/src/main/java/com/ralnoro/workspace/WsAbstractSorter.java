// Stand-in for the vendor's table sorter base: orders rows from their sort values.
package com.ralnoro.workspace;

import java.util.Comparator;
import java.util.Vector;

public abstract class WsAbstractSorter
{
    /** the model indexes of the sort columns */
    protected int[] m_aColumns = new int[] { 0 };
    /** 1 ascending, -1 descending, one per sort column */
    protected int[] m_aDirections = new int[] { 1 };
    protected Vector _itemList;
    /** the comparators of the sort columns, one per sort column (WsTable sets them before sorting) */
    protected Comparator[] m_aComparators = new Comparator[0];

    public WsAbstractSorter()
    {
    }

    /**
     * @param sortArg one array per model row holding that row's values of the sort columns
     * @return the model indexes in their sorted order
     */
    public abstract int[] sort( Object[][] sortArg );

    public void setSortOrder( int[] columns, int[] directions )
    {
        m_aColumns = columns;
        m_aDirections = directions;
    }

    public void setComparators( Comparator[] comparators )
    {
        m_aComparators = comparators;
    }

    public int[] getSortColumns()
    {
        return m_aColumns;
    }

    public int[] getSortDirections()
    {
        return m_aDirections;
    }
}
