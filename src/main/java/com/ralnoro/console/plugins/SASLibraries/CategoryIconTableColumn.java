package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * 
 * CategoryIconTableColumn provides the Icon table column for SASLibrary related tables
 * 
 */
public class CategoryIconTableColumn extends CategoryAbstractTableColumn {

	public CategoryIconTableColumn(NodeInterface parentNode, List categories) {
		super(parentNode, categories);
	}

	/**
	 * @return String the column name
	 */
	public String getColumnName() {
		// Table column should be blank for the icon column
		return " ";
	}
	    /**
     * @return int the column type
     */
    public int getColumnType() {
        // This type value differs from the text columns' 1, because this column returns an image
        // instead of a string.
        return 0;
    }

    /**
     * @return int the default width of the column
     */
    public int getDefaultWidth() {
        return 25;
    }

    /**
     * @return int the column index
     */
    public int getIndex() {
        // Index 0 makes the icon the leftmost column.
        return 0;
    }

    /**
     * @param row -- the row index
     * @return the object to display
     */
    public Object getDisplayValue(int row) {
        // Every row shows the same folder icon, whatever the category type.
        return bundle.getImageIcon("Common.Folder.Icon.image");
    }
}
