/*
 * Supplies the description column of a deployment's group table, reading each row from the group
 * item list that the name and icon columns also receive.
 */
package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * Displays each tree's description in a table
 */
class NodeServiceDeploymentDescTableColumn
		extends NodeServiceDeploymentAbstractTableColumn {
	
	NodeServiceDeploymentDescTableColumn(List<GroupItem> categories) {
		// Index 2 puts this column after the icon (0) and name (1) columns, with a default width
		// of 325.
		super(categories,
		      RB.getStringResource("Table.column.desc.control.label"),
		      1, 2, 325);
	}
	
	public Object getDisplayValue(int row) {
		// Null only when the list itself is null; a row past the end throws from List.get instead.
		GroupItem item = getGroupItem(row);
		return item == null ? "" : item.getDesc();
	}
}
