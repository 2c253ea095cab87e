package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * A column model for the job type column.
 */

public class MUCategoryJobTypeTableColumn extends MUCategoryAbstractTableColumn {
    /**
     * MUCategoryJobTypeTableColumn constructor
     *
     * @param parentNode parent node containing the Table
     * @param categories list of metadata objects to retrieve display values for.
     */
    public MUCategoryJobTypeTableColumn(NodeInterface parentNode, List categories) {
        // The list is handed to the superclass; the values shown here are read from m_categories.
        super(parentNode, categories);
    }

    /**
     * Get the name of this column.
     */

    public String getColumnName() {
        return bundle.getString("MUCategoryTableModel.JobType.txt");
    }

    /**
     * Get the default table column type.
     */
    public int getColumnType() {
        // string column
        return 1;
    }

    /**
     * Get the default table column width in pixels.
     */
    public int getDefaultWidth() {
        // This is the default width only; it applies to the category table, which turns
        // auto-resize off.
        return 100;
    }

    /**
     * Get the default table column index.
     */
    public int getIndex() {
        // This matches this column's slot in the array built by
        // MUCategoryNodeElement.setCustomTableView.
        return 1;
    }

    /**
     * Return the object to be displayed in the table for a specific row.
     *
     * @param row the row in the table, zero origin.
     * @return the name of the element in this row
     */
    @Override
    public Object getDisplayValue(int row) {
        // The row must be within the list, and every entry must implement ElementInterface, or the
        // cast fails.
        ElementInterface element = (ElementInterface)m_categories.get(row);
        return element.getName();
    }
}
