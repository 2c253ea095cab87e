package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;

import java.util.Comparator;
import java.util.Vector;

/**
 * The Icon column of the folder view and search results tables.
 */
public class TableColumnIcon extends TableAbstractColumn {

	public TableColumnIcon(BIAbstractNode node, Vector itemList) {
		super(node, itemList);
	}

	public int getIndex() {
		return 0;
	}

	public String getColumnName() {
		return bundle.getString("TableColumnIcon.ColumnName.txt");
	}

	public int getColumnType() {
		return ElementInterface.ICON_COLUMN_TYPE;
	}

	public int getDefaultWidth() {
		return 20;
	}

	protected Object getValue(TableItem item) {
		return item.getIcon(16);
	}

	/** Icons are not compared. */
	public Comparator getComparator() {
		return null;
	}
}
