package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * 
 * Provides the Description table column for Category related tables
 *
 */
public class CategoryDescTableColumn extends CategoryAbstractTableColumn {

	/**
     * Constructor
     * 
     * @param parentNode - Parent node
     * @param categories - List of SASLibraryCategories or DatabaseSchemaCategories
     */
    public CategoryDescTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }

	/**
	 * @return String the column name
	 */
	public String getColumnName() {
		return bundle.getString("Common.Column.Desc.txt");
	}

	/**
	 * @return int the column type
	 */
	public int getColumnType() {
        // This is the same type value as the Name column, which also returns text. The icon column
        // uses 0.
        return 1;
	}

	/**
	 * @return int the default width of the column
	 */
	public int getDefaultWidth() {
		return 325;
	}

	/**
	 * @return int the column index
	 */
	public int getIndex() {
		// Index 2 places Description after the icon (0) and Name (1) columns.
		return 2;
	}

	/**
	 * @param row -- the row index
	 * @return the object to display
	 */
	 public Object getDisplayValue(int row) {
	     Object element = m_categories.get(row);
	     String desc = null;
		 if (element instanceof SASLibraryCategory) {
			 SASLibraryCategory libraryCategory = (SASLibraryCategory)element;
			 desc = libraryCategory.getDescription();
		 } else {
			 DatabaseSchemaCategory schemaCategory = (DatabaseSchemaCategory)element;
			 desc = schemaCategory.getDescription();
		 }
         return desc;
	}
	    
}
