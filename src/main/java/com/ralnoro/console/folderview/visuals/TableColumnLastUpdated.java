/*
 * Fills the table column at index 4 with each row's last-updated date, and replaces the inherited
 * text comparator with one that orders rows by date.
 */
package com.ralnoro.console.folderview.visuals;

import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * The LastUpdated column of the folder view and search results tables.
 */
public class TableColumnLastUpdated extends TableAbstractColumn {

	public TableColumnLastUpdated(BIAbstractNode node, Vector itemList) {
		super(node, itemList);
	}

	public int getIndex() {
		return 4;
	}

	public String getColumnName() {
		return bundle.getString("TableColumnLastUpdated.ColumnName.txt");
	}

	public int getColumnType() {
		return 6;
	}

	public int getDefaultWidth() {
		return 150;
	}

	protected Object getValue(TableItem item) {
		return item.getLastUpdated();
	}

	/** Compares the dates. */
	public Comparator getComparator() {
		return new Comparator() {
			public int compare(Object a, Object b) {
				// Earlier dates sort first; both values must be non-null Date objects for the cast
				// and call to work.
				return ((Date) a).compareTo((Date) b);
			}
		};
	}
}
