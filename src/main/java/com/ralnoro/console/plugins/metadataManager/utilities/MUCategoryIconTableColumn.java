package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.Images;

import java.util.List;

/**
 * The category table column for the category icon field.
 *
 *
 */
public class MUCategoryIconTableColumn extends MUCategoryAbstractTableColumn {

	/**
	 * Constructor.
	 *
	 * @param parentNode The node that is the parent of the table.
	 * @param categories List of categories for the table.
	 */
	public MUCategoryIconTableColumn(NodeInterface parentNode, List categories) {
		super(parentNode, categories);
	}

	/**
 	* Returns a blank column name.
 	* @return
 	*/
	public String getColumnName() {
		// The header is a single space, not an empty string.
		return " ";
	}

	/**
 	* Returns the column type for icons.
 	*
 	* @return int
 	*/
	public int getColumnType() {
		return 0;
	}

	/**
 	* Gets the default width.
 	*
 	* @return int for width.
 	*/
	public int getDefaultWidth() {
		// Narrow default width for a column that shows only an icon.
		return 16;
	}

	/**
 	* Gets the index of this column.
 	*
 	* @return int
 	*/
	public int getIndex(){
		// Index 0 puts this column before the description column at 2.
		return 0;
	}

	/**
 	* Gets the display value at the specified row.
 	* @param row int index for display value.
 	*/
	public Object getDisplayValue(int row) {
		 // Every row shows the same tools icon; the row is not used.
		 return Images.getIcon(Images.TOOLS_ICON);
	}
}
