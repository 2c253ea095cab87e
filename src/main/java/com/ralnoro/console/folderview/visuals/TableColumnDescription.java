/*
 * Fills the table column at index 2 with each row's item description, read live from the shared
 * item list; sorting uses the inherited case-insensitive text comparator.
 */
package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;

import java.util.Vector;

/**
 * The Description column of the folder view and search results tables.
 */
public class TableColumnDescription extends TableAbstractColumn {

	public TableColumnDescription(BIAbstractNode node, Vector itemList) {
		super(node, itemList);
	}

	public int getIndex() {
		return 2;
	}

	public String getColumnName() {
		return bundle.getString("TableColumnDescription.ColumnName.txt");
	}

	public int getColumnType() {
		return ElementInterface.STRING_COLUMN_TYPE;
	}

	public int getDefaultWidth() {
		return 250;
	}

	/**
	 * Reached only for rows inside the list; other rows show null.
	 */
	protected Object getValue(TableItem item) {
		return item.getDescription();
	}
}
