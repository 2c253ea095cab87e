package com.ralnoro.console.plugins;

/**
 * A sorter that a custom table uses in place of its own column sort.
 */
public interface CustomTableSorter
{
    /**
     * @param rows the rows' sort values, one array per row
     * @return the model indexes of the rows in their new order
     */
    public int[] sort( Object[][] rows );
}
