package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base of the columns of the folder view and search results tables. Row n shows item n of
 * the item list, which the column reads live, so rows follow the list.
 */
public abstract class TableAbstractColumn implements CustomTableColumnInterface {

	/** The number of columns: icon, name, description, type and last updated. */
	public static final int NUMBER_OF_COLUMNS = 5;

	protected static WAdminResource bundle = new WAdminResource(TableAbstractColumn.class);

	/** The node whose contents the table shows; null for search results. */
	protected BIAbstractNode _node;

	/** The table items, one per row. */
	protected Vector _itemList;

	public TableAbstractColumn(BIAbstractNode node, Vector itemList) {
		_node = node;
		_itemList = itemList;
	}

	/** Returns the item of the row, or null for a row past the end of the list. */
	protected TableItem getItem(int row) {
		if (row < 0 || row >= _itemList.size()) {
			return null;
		}
		return (TableItem) _itemList.get(row);
	}

	public Object getDisplayValue(int row) {
		TableItem item = getItem(row);
		return item == null ? null : getValue(item);
	}

	/** The value this column shows for an item. */
	protected abstract Object getValue(TableItem item);

	public boolean isInitiallyHidden() {
		return false;
	}

	/** Compares the shown values as text, ignoring case; a missing value counts as empty. */
	public Comparator getComparator() {
		return new Comparator() {
			public int compare(Object a, Object b) {
				return String.CASE_INSENSITIVE_ORDER.compare(a == null ? "" : a.toString(), b == null ? "" : b.toString());
			}
		};
	}

	public ElementInterface getElementInterface(int row) {
		return getItem(row);
	}

	public ElementInterface[] getSelectedElements(int[] selectedRows) {
		List elements = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++) {
			TableItem item = getItem(selectedRows[i]);
			if (item != null) {
				elements.add(item);
			}
		}
		return (ElementInterface[]) elements.toArray(new ElementInterface[elements.size()]);
	}

	/**
	 * The actions of the BI action interfaces for the selected rows, groups separated.
	 */
	public List getContextMenuActions(int[] selectedRows) {
		List actions = new ArrayList();
		List elements = Arrays.asList(getSelectedElements(selectedRows));
		if (elements.isEmpty()) {
			return actions;
		}
		for (Iterator it = BIActionFactory.getBIActionInterfaces().iterator(); it.hasNext();) {
			List group = ((BIActionInterface) it.next()).getActionsForNode(_node, false, elements);
			if (group.size() > 0) {
				if (actions.size() > 0) {
					actions.add(null); // separator
				}
				actions.addAll(group);
			}
		}
		return actions;
	}

	/** The context menu actions without separators. */
	public List getToolbarActions(int[] selectedRows) {
		List actions = getContextMenuActions(selectedRows);
		actions.removeAll(Arrays.asList(new Object[] { null }));
		return actions;
	}

	public List getHeaderContextMenuActions() {
		return null;
	}

	public List getRowHeaderContextMenuActions(int[] selectedRows) {
		return null;
	}
}
