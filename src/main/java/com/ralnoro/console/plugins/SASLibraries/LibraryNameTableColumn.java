package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Name column: index 1, right after the icon, default width 100.
 */
public class LibraryNameTableColumn extends LibraryAbstractTableColumn {

	/**
	 * Creates a new LibraryNameTableColumn object
	 * 
	 * @param parentNode the parent node associated with the column
	 * @param libraries the libraries for the node
	 */
	public LibraryNameTableColumn(NodeInterface parentNode, List libraries) {
		super(parentNode, libraries);
	}

	/**
	 * Returns the column head text
	 * 
	 * @return the column head text
	 */
	public String getColumnName() {
		return bundle.getString("Common.Column.Name.txt");
	}

	/**
	 * Returns the column type
	 * 
	 * @return the column type
	 */
	public int getColumnType() {
		return 1;
	}

	/**
	 * Returns the column index
	 * 
	 * @return the column index
	 */
	public int getIndex() {
		return 1;
	}

	/**
	 * Returns the default width
	 * 
	 * @return the default width
	 */
	public int getDefaultWidth() {
		return 100;
	}

	/**
	 * Returns the text to display at the specified row
	 * 
	 * @param row the row in question
	 * @return the text to display at the specified row
	 */
	public Object getDisplayValue(int row) {
		// row must be a valid position in the shared library list.
		Library thisLibrary = (Library) m_libraries.get(row);
		return thisLibrary.getName();
	}

}
