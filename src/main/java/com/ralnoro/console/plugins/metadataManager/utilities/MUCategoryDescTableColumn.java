package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * The category table column for the category description field.
 *
 *
 */
public class MUCategoryDescTableColumn extends MUCategoryAbstractTableColumn {

	/**
	 * Constructor.
	 *
	 * @param parentNode The node that is the parent of the table.
	 * @param categories List of categories for the table.
	 */
	public MUCategoryDescTableColumn(NodeInterface parentNode, List categories){
		super(parentNode, categories);
	}

	/**
 	* Gets the column label.
 	*
 	* @return
 	*/
	public String getColumnName() {
		return bundle.getString("MUCategoryTableModel.ColumnHeader.Description.txt");
	}

	/**
 	* Returns the column type for text.
 	*
 	* @return int
 	* @see CustomTableColumnInterface#getColumnType()
 	*/
	public int getColumnType() {
		 return 1;
	}

	/**
 	* Gets the default width.
 	*
 	* @return int for width.
 	*/
	public int getDefaultWidth() {
		return 200;
	}

	/**
 	* Gets the index of this column.
 	*
 	* @return int
 	*/
	public int getIndex() {
		// The icon column uses index 0.
		return 2;
	}


    /**
     * Gets the display value at the specified row; always an empty string.
     *
     * @param row The row the index is for.
     */

    public Object getDisplayValue(int row) {
        // The row is not used; every row shows a blank description.
        return "";
    }

}
