package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * A column model for the description column.
 */

public class MUTypeNodeDescTableColumn extends MUTypeNodeAbstractTableColumn {
    // Constructor
    public MUTypeNodeDescTableColumn(NodeInterface parentNode, List categories) {
        // The list is kept by reference in the superclass, so the rows track the node's job items.
        super(parentNode, categories);
    }

    /**
     * Get the name of this column.
     */
    public String getColumnName() {
        return bundle.getString("MUTypeNodeModel.ColumnHeader.Description.txt");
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
        // This is the default width only; the node's table turns auto-resize off.
        return 200;
    }

    /**
     * Get the default table column index.
     */
    public int getIndex() {
        // This matches slot 2 of the array built by MUTypeNodeElement.createColumnModels.
        return 2;
    }

    /**
     * Return the object to be displayed in the table for a specific row.
     *
     * @param row the row in the table, zero origin.
     * @return the job description for this row, or an empty string
     */
    public Object getDisplayValue(int row) {
        // An entry that is not a JobItemInterface shows an empty description instead of failing.
        Object element = m_jobs.get(row);
        String desc = "";

        if (element instanceof JobItemInterface) {
            JobItemInterface jobItem = (JobItemInterface)element;
            JobDefinition job = jobItem.getJob();
            desc = job.getDescription();
        }
        return desc;
    }
}
