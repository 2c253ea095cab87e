/*
 * Supplies the Description column. For a RepositoryItem row the display value is the item's own
 * description, and any other row shows a single space. The header text comes from the shared
 * bundle, and menus and selection lookup are inherited from ProjectReposNodeAbstractTableColumn.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/** 
 * A <code>CustomTableColumnInterface</code> that presents the repository Description.
 */
public class ProjectReposNodeDescTableColumn extends ProjectReposNodeAbstractTableColumn {

	/**
	 * The constructor.
	 */
	public ProjectReposNodeDescTableColumn(NodeInterface parentNode, List repositoryItems) {
		super(parentNode, repositoryItems);
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName() */
	public String getColumnName() {
		return bundle.getString("MDServerNodeTableColumn.ColumnHeader.Description.txt"); //$NON-NLS-1$
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType() */
	public int getColumnType() {
		return 1;
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth() */
	public int getDefaultWidth() {
		return 200;
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex() */
	public int getIndex() {
		return 2;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int) */
	public Object getDisplayValue(int row) {
		// The row indexes straight into the list given to the constructor, so an out-of-range row
		// throws.
		Object element = m_repositoryItems.get(row);
		
		String desc;
		
		if (element instanceof RepositoryItem) {
			RepositoryItem reposItem = (RepositoryItem)element;
			
			// Whatever getDesc returns, including null, is passed to the table unchanged.
			desc = reposItem.getDesc();
		} else {
			desc = " ";
		}
		return desc;
	}
}
