package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Icon column: index 0, width 25, column type 0 where the text columns use 1.
 */
public class LibraryIconTableColumn extends LibraryAbstractTableColumn {

	/**
	 * Creates a new LibraryIconTableColumn object
	 * 
	 * @param parentNode the parent node associated with the column
	 * @param libraries the libraries for the node
	 */
	public LibraryIconTableColumn(NodeInterface parentNode, List libraries) {
		super(parentNode, libraries);
	}

	/**
	 * Returns the column head text
	 * 
	 * @return the column head text
	 */
	public String getColumnName() {
		// The header is a single space rather than an empty string.
		return " ";
	}

	/**
	 * Returns the column type
	 * 
	 * @return the column type
	 */
	public int getColumnType() {
		return 0;
	}

	/**
	 * Returns the column index
	 * 
	 * @return the column index
	 */
	public int getIndex() {
		return 0;
	}

	/**
	 * Returns the default width
	 * 
	 * @return the default width
	 */
	public int getDefaultWidth() {
		return 25;
	}

	/**
	 * Returns the icon to display at the specified row
	 * 
	 * @param row the row in question
	 * @return the library icon
	 */
	public Object getDisplayValue(int row) {
		// row is ignored, so every row shows the same library icon.
		return bundle.getImageIcon("Common.LibraryIcon.16.image");
	}

}
