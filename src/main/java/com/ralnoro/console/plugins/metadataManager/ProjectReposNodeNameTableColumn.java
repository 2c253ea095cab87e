/*
 * Supplies the Name column. A RepositoryItem row shows the item's own name. Any other row shows a
 * fixed localized name from the bundle rather than a blank. All other behaviour comes from
 * ProjectReposNodeAbstractTableColumn.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

/** 
 * A <code>CustomTableColumnInterface</code> that presents the repository Name.
 */
public class ProjectReposNodeNameTableColumn extends ProjectReposNodeAbstractTableColumn {

	/**
	 * The constructor.
	 */
	public ProjectReposNodeNameTableColumn(NodeInterface parentNode, List repositoryItems) {
		super(parentNode, repositoryItems);
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName() */
	public String getColumnName() {
		return bundle.getString("MDServerNodeTableColumn.ColumnHeader.Name.txt"); //$NON-NLS-1$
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
		return 1;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int) */
	public Object getDisplayValue(int row) {
		// The row must be a valid index into the list given to the constructor, or List.get
		// throws.
		Object element = m_repositoryItems.get(row);
		
		String name;
		
		if (element instanceof RepositoryItem) {
			RepositoryItem reposItem = (RepositoryItem)element;
			
			name = reposItem.getName();
		} else {
			// This differs from the Access, Description and Status columns, which show a single
			// space for rows that are not RepositoryItem.
			name =bundle.getString("ProjectReposNode.Name.txt");
		}
		return name;
	}
}
