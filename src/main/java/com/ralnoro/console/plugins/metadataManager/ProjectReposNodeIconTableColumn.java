/*
 * Supplies the narrow leading icon column. Its header is a single space and its default width is
 * 16. Each row shows the repository icon for a RepositoryItem and the folder icon for any other
 * element in the row list held by ProjectReposNodeAbstractTableColumn.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

import javax.swing.Icon;

/** 
 * A <code>CustomTableColumnInterface</code> that presents the Repository Icon. 
 */
public class ProjectReposNodeIconTableColumn  extends ProjectReposNodeAbstractTableColumn {

	/**
	 * The constructor.
	 */
	public ProjectReposNodeIconTableColumn(NodeInterface parentNode, List repositoryItems) {
		super(parentNode, repositoryItems);
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName() */
	public String getColumnName() {
		return " ";
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType() */
	public int getColumnType() {
		// Returns 0, unlike the label columns in this package, which return 1.
		return 0;
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth() */
	public int getDefaultWidth() {
		return 16;
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex() */
	public int getIndex() {
		return 0;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int) */
	public Object getDisplayValue(int row) {
		Object element = m_repositoryItems.get(row);
		Icon icon;
		
		// Only the element's type picks the icon; the repository itself is not consulted.
		if (element instanceof RepositoryItem)
			icon = Images.getIcon(Images.PROJECT_REPOSITORY_ICON);
		else
			icon = Images.getIcon(Images.FOLDER_ICON);
		return icon;
	}
}
