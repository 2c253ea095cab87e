package com.ralnoro.console.plugins.services;

import java.util.List;

/**
 * Column index 0 with a blank title and a default width of 25, column type 0.
 */
class NodeServiceDeploymentIconTableColumn
		extends NodeServiceDeploymentAbstractTableColumn {
	/**
	 * creates a icon table column which pulls data from the given list
	 * @param categories group items to display in the custom table
	 */
	NodeServiceDeploymentIconTableColumn(List<GroupItem> categories) {
		super(categories, "", 0, 0, 25);
	}
	/**
	 * @param row the row to obtain the icon for
	 * @return the 16 pixel icon of the row's item, or null
	 */
	public Object getDisplayValue(int row) {
		GroupItem item = getGroupItem(row);
		// A null item shows no icon.
		return item == null ? null : item.getIcon(16);
	}
}
