package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

/**
 * 
 * ContentDescTableColumn class provides the Description table column for Content related tables.
 *
 */
public class ContentDescTableColumn extends ContentAbstractTableColumn {

	/** resourceBundle */
	protected static WAdminResource bundle = new WAdminResource(
			ContentDescTableColumn.class);

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            - Parent node
	 * @param categories
	 *            - List of ContentElements
	 */
	public ContentDescTableColumn(NodeInterface parentNode, List categories) {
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
		return 1;
	}

	/**
	 * @return int the default width of the column
	 */
	public int getDefaultWidth() {
		// This default width of 200 is narrower than the 325 used by the category description
		// column.
		return 200;
	}

	/**
	 * @return int the column index
	 */
	public int getIndex() {
		// Index 2 makes Description the third column from the left.
		return 2;
	}

	/**
	 * @param row
	 *            -- the row index
	 * @return the object to display
	 */
	public Object getDisplayValue(int row) {
		// Every entry in the list must be a ContentElement, or this cast throws
		// ClassCastException.
		ContentElement element = (ContentElement) m_contentElements.get(row);
		return element.getDescription();
	}

}
