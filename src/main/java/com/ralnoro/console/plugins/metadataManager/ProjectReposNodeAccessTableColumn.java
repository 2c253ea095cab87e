/*
 * Supplies the Access column of the repository table. Each row's value is looked up by index in
 * the row list held by ProjectReposNodeAbstractTableColumn. For a RepositoryItem, the repository's
 * effective access mode is turned into a localized label from the shared class bundle. Any other
 * row shows a single space. Menus, toolbar actions and selection lookup are inherited unchanged.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

/** 
 * A <code>CustomTableColumnInterface</code> that presents the repository Access.
 */
public class ProjectReposNodeAccessTableColumn extends ProjectReposNodeAbstractTableColumn {

	/**
	 * The constructor.
	 */
	public ProjectReposNodeAccessTableColumn(NodeInterface parentNode, List repositoryItems) {
		super(parentNode, repositoryItems);
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName() */
	public String getColumnName() {
		return bundle.getString("MDServerNodeTableColumn.ColumnHeader.Access.txt"); //$NON-NLS-1$
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType() */
	public int getColumnType() {
		return 1;
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth() */
	public int getDefaultWidth() {
		return 100;
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex() */
	public int getIndex() {
		return 1;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int) */
	public Object getDisplayValue(int row) {
		// The row is used directly as an index into the list given to the constructor, so it must
		// be in range or List.get throws.
		Object element = m_repositoryItems.get(row);
		
		String access;
		
		if (element instanceof RepositoryItem) {
			RepositoryItem reposItem = (RepositoryItem)element;
			
			Repository repository = reposItem.getRepository();
			
			Repository.Access accessMode = repository.getEffectiveAccess();
					
			// Each known access constant has its own bundle label: ONLINE gives the full-access
			// text and OFFLINE gives the no-access text. The default case keeps access assigned
			// for any other constant. A null access mode makes the switch throw
			// NullPointerException.
			switch (accessMode) {

			case ONLINE:
				access = bundle.getString("RepositoryAccess.AccessMode.Full.txt"); //$NON-NLS-1$
				break;
			case READONLY:
				access = bundle.getString("RepositoryAccess.AccessMode.ReadOnly.txt"); //$NON-NLS-1$
				break;
			case ADMIN:
				access = bundle.getString("RepositoryAccess.AccessMode.Admin.txt"); //$NON-NLS-1$
				break;
			case OFFLINE:
				access = bundle.getString("RepositoryAccess.AccessMode.None.txt"); //$NON-NLS-1$
				break;
			default:
				access = " ";
			}
		} else {
			access = " ";
		}
		return access;
	}
}
