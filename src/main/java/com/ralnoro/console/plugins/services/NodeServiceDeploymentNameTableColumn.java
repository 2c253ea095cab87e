package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * Column index 1, default width 150, column type 1.
 */
class NodeServiceDeploymentNameTableColumn
	extends NodeServiceDeploymentAbstractTableColumn {
	/**
	 * @param categories WA objects to display in the custom table
	 */
	NodeServiceDeploymentNameTableColumn(List<GroupItem> categories) {
		super(categories,
		      RB.getStringResource("Table.column.name.control.label"),
		      1, 1, 150);
		
	}
	/**
	 * @param row the row to obtain displays value for
	 * @return display value for the row
	 */
	public Object getDisplayValue(int row) {
		GroupItem item = getGroupItem(row);
		// A null item shows as an empty string.
		return item == null ? "" : item.getName();
	}
}
