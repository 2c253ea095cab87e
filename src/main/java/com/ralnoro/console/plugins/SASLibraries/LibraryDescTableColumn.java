package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Description column: index 3, default width 200, the widest of the library columns.
 */
public class LibraryDescTableColumn extends LibraryAbstractTableColumn {

	/**
	 * Creates a new LibraryDescTableColumn object
	 * 
	 * @param parentNode the parent node associated with the column
	 * @param libraries the libraries for the node
	 */
	public LibraryDescTableColumn(NodeInterface parentNode, List libraries) {
		super(parentNode, libraries);
	}

	/**
	 * Returns the column head text
	 * 
	 * @return the column head text
	 */
	public String getColumnName() {
		return bundle.getString("Common.Column.Desc.txt");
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
		return 3;
	}

	/**
	 * Returns the default width
	 * 
	 * @return the default width
	 */
	public int getDefaultWidth() {
		return 200;
	}

	/**
	 * Returns the text to display at the specified row
	 * 
	 * @param row the row in question
	 * @return the text to display at the specified row
	 */
	public Object getDisplayValue(int row) {
		// row must be a valid position in the shared library list; the description is returned
		// exactly as Library gives it.
		Library thisLibrary = (Library) m_libraries.get(row);
		return thisLibrary.getDescription();
	}

}
