package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.svcs.metadata.mgmt.client.Repository;
import com.ralnoro.workspace.IdentityUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/** 
 * Abstract implementation of the CustomTableColumnInterface.
 */
public abstract class ProjectReposNodeAbstractTableColumn  implements CustomTableColumnInterface {

	/** The repository items that this column uses. */
	List m_repositoryItems;
	
	/** The node this column is associated with. */
	NodeInterface m_node;
	
	/** The console this column is associated with. */
	ConsoleInterface console;

	/**
	 * The constructor.
	 */
	public ProjectReposNodeAbstractTableColumn(NodeInterface parentNode, List repositoryItems) {
		// The console is read from the node's plugin here, so parentNode must be non-null and
		// already attached to a plugin when the column is built.
		m_node = parentNode;
		m_repositoryItems = repositoryItems;	
		console = m_node.getPlugin().getConsole();
	}

	/** The class bundle. */
	protected static WAdminResource bundle = new WAdminResource(ProjectReposNodeAbstractTableColumn.class);
	
    /** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName() */
	public abstract String getColumnName();
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType() */
	public abstract int getColumnType();
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getComparator() */
	public Comparator getComparator() {
		return null;
	}
		
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth() */
	public abstract int getDefaultWidth();

	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex() */
	public abstract int getIndex();
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int) */
	public abstract Object getDisplayValue(int row);
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getNode() */
	public NodeInterface getNode() {
		return m_node;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getContextMenuActions(int[]) */
	public List getContextMenuActions(int[] selectedRows) {

		// With no selected rows this empty list is what gets returned.
		List contextMenuActionsList = new Vector(0);
		
		ElementInterface selectionList[] = getSelectedElements(selectedRows);
		
		ProjectReposNode node = (ProjectReposNode)getNode();
		MetadataServer ms = node.getServer();
		// The administrator lookup runs for every status except 3 and -1. Below, isAdmin is only
		// read under status 2.
		int metadataServerStatus = ms.serverStatus();
		boolean isAdmin = false;
		if(metadataServerStatus != MetadataServer.STATUS_OFFLINE 
				&& metadataServerStatus != MetadataServer.STATUS_NOCONNECTION){
			isAdmin = IdentityUtil.isAdministrator(Workspace.getMdFactory());
		}
		
		if (selectedRows.length > 0) {			
			// If any selected element is a ProjectReposItem, no actions are offered at all and the
			// empty list is returned.
			for(int i=0; i < selectionList.length; i++){
				ElementInterface element = selectionList[i]; 
				if(element instanceof ProjectReposItem){
					return contextMenuActionsList;
				}
			}
			
			// Every remaining element is treated as a RepositoryItem; another type throws
			// ClassCastException here. Only the first element supplies the repository for the
			// OFFLINE checks below.
			RepositoryItem reposItem = (RepositoryItem)selectionList[0];
			Repository repos = reposItem.getRepository();

			CustomViewInterface tableView = m_node.getCustomView();
			CustomTableInterface table = (CustomTableInterface)tableView.getComponent();
			
			DeleteReposAction deleteReposAction = new DeleteReposAction(console, table, selectionList);
			contextMenuActionsList.add(deleteReposAction); 
			
			// Delete and unregister share one rule. Disconnected, or status -1, 3 or 4: disabled.
			// Status 2: enabled only for administrators. Any other status: enabled for a multi-row
			// selection, otherwise disabled only when the first repository's effective access is
			// OFFLINE.
			if(!ms.isConnected()){
				deleteReposAction.setEnabled(false);
			} else {
				switch(metadataServerStatus){
				case MetadataServer.STATUS_NOCONNECTION:
				case MetadataServer.STATUS_OFFLINE:
				case MetadataServer.STATUS_READONLY:
					deleteReposAction.setEnabled(false);
	                break;
				case MetadataServer.STATUS_ADMIN:
					if (isAdmin){
						deleteReposAction.setEnabled(true);
					} else {
						deleteReposAction.setEnabled(false);
					}
		            break;
				default:
					if (selectionList.length > 1){
						deleteReposAction.setEnabled(true);
					} else if (repos.getEffectiveAccess() == Repository.Access.OFFLINE) {
						deleteReposAction.setEnabled(false);
					} else {
						deleteReposAction.setEnabled(true);
					}
				}
			}

			UnregisterReposAction unregisterReposAction = new UnregisterReposAction(console, selectionList);
			contextMenuActionsList.add(unregisterReposAction); 
			
			if(!ms.isConnected()){
				unregisterReposAction.setEnabled(false);
			} else {
				switch(metadataServerStatus){
				case MetadataServer.STATUS_NOCONNECTION:
				case MetadataServer.STATUS_OFFLINE:
				case MetadataServer.STATUS_READONLY:
					unregisterReposAction.setEnabled(false);
					break;
				case MetadataServer.STATUS_ADMIN:
					if (isAdmin){
						unregisterReposAction.setEnabled(true);
					} else {
						unregisterReposAction.setEnabled(false);
					}
					break;
				default:
					if (selectionList.length > 1){
						unregisterReposAction.setEnabled(true);
					} else if (repos.getEffectiveAccess() == Repository.Access.OFFLINE) {
						unregisterReposAction.setEnabled(false);
					} else {
						unregisterReposAction.setEnabled(true);
					}
				}
			}
			
			// A null element is added to the list here and again below, so whatever reads this
			// list must accept null entries.
			contextMenuActionsList.add(null); 
			
			// Analyze/repair works on the first selected repository only. It is therefore disabled
			// for any multi-row selection, both under status 2 and in the default case.
			AnalyzeRepairAction analyzeRepairAction = new AnalyzeRepairAction(console, reposItem.getRepository());
			contextMenuActionsList.add(analyzeRepairAction); 
			
			if(!ms.isConnected()){
				analyzeRepairAction.setEnabled(false);
			} else {
				switch(metadataServerStatus){
				case MetadataServer.STATUS_NOCONNECTION:
				case MetadataServer.STATUS_OFFLINE:
				case MetadataServer.STATUS_READONLY:
					analyzeRepairAction.setEnabled(false);
					break;
				case MetadataServer.STATUS_ADMIN:
					if (isAdmin){
						if (selectionList.length > 1) {
							analyzeRepairAction.setEnabled(false);
						} else {
							analyzeRepairAction.setEnabled(true);
						}
					} else {
						analyzeRepairAction.setEnabled(false);
					}
					break;
				default:
					if (selectionList.length > 1) {
						analyzeRepairAction.setEnabled(false);
					} else if (repos.getEffectiveAccess() == Repository.Access.OFFLINE) {
						analyzeRepairAction.setEnabled(false);
					} else {
						analyzeRepairAction.setEnabled(true);
					}
				}
			}

			contextMenuActionsList.add(null); 
		}
		return contextMenuActionsList;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getToolbarActions(int[]) */
	public List getToolbarActions(int[] selectedRows) {
		// Delete is offered only when exactly one row is selected; otherwise the list is empty. No
		// connection or status check is applied here, so the action keeps its initial enablement.
		List toolBarActionsList = new Vector(); 

		CustomViewInterface tableView = m_node.getCustomView();
		CustomTableInterface table = (CustomTableInterface)tableView.getComponent();

		// need to be able to determine which nodes are selected, not the rows.
		if (selectedRows.length == 1) {
			ElementInterface[] selectionList = getSelectedElements(selectedRows);
			
            DeleteReposAction deleteReposAction = new DeleteReposAction(console, table, selectionList);
            toolBarActionsList.add(deleteReposAction); 
		}
		return toolBarActionsList;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getHeaderContextMenuActions() */
	public List getHeaderContextMenuActions() {
		return null;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#getRowHeaderContextMenuActions(int[]) */
	public List getRowHeaderContextMenuActions(int[] selectedRows) {
		return null;
	}
	
	/** @see com.ralnoro.console.plugins.CustomTableColumnInterface#isInitiallyHidden() */
	public boolean isInitiallyHidden() {
		return false;
	}

	/** Returns the selected elements. */
	public ElementInterface[] getSelectedElements(int[] selectedRows){
		// Each selected row is used directly as an index into m_repositoryItems, so rows must be in list
		// order and in range, or List.get throws. An empty selection yields an empty array.
		List selectedItems = new Vector();
		for (int i = 0; i < selectedRows.length; i++) {				
			
			ElementInterface thisone = (ElementInterface)m_repositoryItems.get(selectedRows[i]);
			selectedItems.add(thisone);
		}
		
		return (ElementInterface[])selectedItems.toArray(new ElementInterface[0]);
	}
	

	/**
	 * 
	 * This method is used to get an ElementInterface object that lets access to the 
	 * underlying object in the server list.
	 * 
	 * @param row The index of the element desired
	 * 
	 * @return An ElementInterface object based on the item in the server list at row.
	 */
	public ElementInterface getElementInterface(int row) {
		// The row must be a valid index into m_repositoryItems, and the item must implement
		// ElementInterface, or the cast throws.
		return (ElementInterface)m_repositoryItems.get(row);
	}
}
