package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/**
 * Engine column: index 2, between name and description, with a narrow default width of 80.
 */
public class LibraryEngineTableColumn extends LibraryAbstractTableColumn {

	/**
	 * Creates a new LibraryEngineTableColumn object
	 * 
	 * @param parentNode the parent node associated with the column
	 * @param libraries the libraries for the node
	 */
	public LibraryEngineTableColumn(NodeInterface parentNode, List libraries) {
		super(parentNode, libraries);
	}

	/**
	 * Returns the column head text
	 * 
	 * @return the column head text
	 */
	public String getColumnName() {
		return bundle.getString("Common.Column.Engine.txt");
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
		return 2;
	}

	/**
	 * Returns the default width
	 * 
	 * @return the default width
	 */
	public int getDefaultWidth() {
		return 80;
	}

	/**
	 * Returns the text to display at the specified row
	 * 
	 * @param row the row in question
	 * @return the text to display at the specified row
	 */
	public Object getDisplayValue(int row) {
		// row must be a valid position in the shared library list; the engine value is returned
		// exactly as Library gives it.
		Library thisLibrary = (Library) m_libraries.get(row);
		return thisLibrary.getEngine();
	}

}
