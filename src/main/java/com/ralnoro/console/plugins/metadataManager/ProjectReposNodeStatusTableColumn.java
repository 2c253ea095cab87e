/*
 * Supplies the State column. For a RepositoryItem, the repository's state string is matched
 * case-insensitively against four known states, and the match is shown as a localized label from
 * the bundle. Any unmatched state is shown as online. Rows that are not RepositoryItem show a
 * single space.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;

import java.util.List;

/** 
 * A <code>CustomTableColumnInterface</code> that presents the repository State.
 */
public class ProjectReposNodeStatusTableColumn extends ProjectReposNodeAbstractTableColumn {

	/**
	 * The constructor.
	 */
	public ProjectReposNodeStatusTableColumn(NodeInterface parentNode, List repositoryItems) {
		super(parentNode, repositoryItems);
	}

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName() */
	public String getColumnName() {
		return bundle.getString("MDServerNodeTableColumn.ColumnHeader.ReposState.txt"); //$NON-NLS-1$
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
		Object element = m_repositoryItems.get(row);
		
		String pauseState;
		
		if (element instanceof RepositoryItem) {
			RepositoryItem reposItem = (RepositoryItem)element;
			
			Repository repository = reposItem.getRepository();
			
			// The state is compared with equalsIgnoreCase, so a null state throws
			// NullPointerException.
			String strPauseState = repository.getState();
			
			// Each test is a whole-string match, so the order of the checks does not change the
			// result. For example, "admin" gives the Admin label and "ADMIN(readonly)" gives the
			// AdminReadOnly label.
			if (strPauseState.equalsIgnoreCase("ADMIN(READONLY)")) {
				pauseState = bundle.getString("ServerState.AdminReadOnly.txt"); 
			} else if (strPauseState.equalsIgnoreCase("READONLY")) {
				pauseState = bundle.getString("ServerState.ReadOnly.txt"); 
			} else if (strPauseState.equalsIgnoreCase("ADMIN")) {
				pauseState = bundle.getString("ServerState.Admin.txt"); 
			} else if (strPauseState.equalsIgnoreCase("OFFLINE")) {
				pauseState = bundle.getString("ServerState.Offline.txt"); 
			} else {
				// Any string not matched above, whether an online state or an unrecognized value,
				// falls through to the online label.
				pauseState = bundle.getString("ServerState.Online.txt"); 
			}
		} else {
			pauseState = " ";
		}
		
		return pauseState;
	}
}
