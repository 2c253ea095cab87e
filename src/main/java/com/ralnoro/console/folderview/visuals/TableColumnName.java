/*
 * Fills the table column at index 1 with each row's item name, read live from the shared item list
 * and sorted by the inherited case-insensitive text comparator.
 */
package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;

import java.util.Vector;

/**
 * The Name column of the folder view and search results tables.
 */
public class TableColumnName extends TableAbstractColumn {

	public TableColumnName(BIAbstractNode node, Vector itemList) {
		super(node, itemList);
	}

	/**
	 * Sits right after the icon column, index 0.
	 */
	public int getIndex() {
		return 1;
	}

	public String getColumnName() {
		return bundle.getString("TableColumnName.ColumnName.txt");
	}

	public int getColumnType() {
		return ElementInterface.STRING_COLUMN_TYPE;
	}

	public int getDefaultWidth() {
		return 200;
	}

	protected Object getValue(TableItem item) {
		return item.getName();
	}
}
