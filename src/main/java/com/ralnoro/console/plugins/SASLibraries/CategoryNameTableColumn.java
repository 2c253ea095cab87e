package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * 
 * Provides the Name table column for Category related tables
 *
 */
public class CategoryNameTableColumn extends CategoryAbstractTableColumn {

	public CategoryNameTableColumn(NodeInterface parentNode, List categories) {
		super(parentNode, categories);
	}
	
	/**
	 * @return String the column name
	 */
	public String getColumnName() {
		return bundle.getString("Common.Column.Name.txt");
	}

	/**
	 * @return int the column type
	 */
	public int getColumnType() {
		return 1;
	}

	/**
	 * @return int the default width of the column
	 */
	public int getDefaultWidth() {
		return 150;
	}

	/**
	 * @return int the column index
	 */
	public int getIndex() {
		// Index 1 places Name between the icon (0) and Description (2) columns.
		return 1;
	}

	/**
	 * @param row -- the row index
	 * @return the object to display
	 */
	public Object getDisplayValue(int row) {
		// The name comes through ElementInterface, so this works for both library and schema
		// categories.
		ElementInterface element = (ElementInterface)m_categories.get(row);
		return element.getName();
	}
	    
}
