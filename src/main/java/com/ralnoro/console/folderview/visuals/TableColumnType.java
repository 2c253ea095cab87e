package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The Type column of the folder view and search results tables.
 */
public class TableColumnType extends TableAbstractColumn {

	public TableColumnType(BIAbstractNode node, Vector itemList) {
		super(node, itemList);
	}

	public int getIndex() {
		return 3;
	}

	public String getColumnName() {
		return bundle.getString("TableColumnType.ColumnName.txt");
	}

	public int getColumnType() {
		return ElementInterface.STRING_COLUMN_TYPE;
	}

	public int getDefaultWidth() {
		return 120;
	}

	protected Object getValue(TableItem item) {
		return getTypeName(item);
	}

	/** The display name of the item's type, or the empty string when it cannot be read. */
	static String getTypeName(TableItem item) {
		try {
			return item.getPublicObjectInterface().getTypeDescriptor().getType();
		} catch (ServiceException e) {
			return "";
		} catch (RemoteException e) {
			return "";
		}
	}
}
