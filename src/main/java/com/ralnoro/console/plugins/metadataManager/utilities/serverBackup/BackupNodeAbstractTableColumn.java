/*
 * Base for the backup table's columns, sharing the parent node and the list of job items that make
 * up the rows. Subclasses supply the header, type, width, index and per-row value. This class
 * supplies row selection and row actions. For the first selected row, a job whose type is not
 * Recover gets a BackupRecoverBackupAction in both the context menu and the toolbar. Recovery rows
 * get no actions.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobDefinition;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class BackupNodeAbstractTableColumn implements CustomTableColumnInterface {
	protected static WAdminResource bundle = new WAdminResource(BackupNodeAbstractTableColumn.class);

	/**
	 * Rows of the table; a row number is used directly as an index into this list, so its order
	 * must match the table's.
	 */
	protected List m_jobs;
	
	protected BackupJobDefinition m_job;

	protected NodeInterface m_node;

	public BackupNodeAbstractTableColumn(NodeInterface parentNode, List categories) {
		m_node = parentNode;
		m_jobs = categories;
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
	 */
	public abstract String getColumnName();

	@Override
	public abstract int getColumnType();
	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth()
	 */
	public abstract int getDefaultWidth();

	@Override
	public abstract int getIndex();

	public abstract Object getDisplayValue(int row);
	
	/**
	 * With no jobs, an empty list is returned before the node's view is touched.
	 */
	public List getContextMenuActions(int[] selectedRows) {
        List contextMenuActionsList = new Vector();
        if (m_jobs.size() == 0)
            return contextMenuActionsList;
        CustomViewInterface tableView = m_node.getCustomView();
		CustomTableInterface table = (CustomTableInterface) tableView.getComponent();
		
		if (selectedRows.length > 0) {
            getSelectedElements(selectedRows);
        
    		// Only the first selected row decides which actions are offered, even when several
    		// rows are selected.
    		JobItemInterface selectedItem = (JobItemInterface)m_jobs.get(selectedRows[0]);
    		JobDefinition m_job = selectedItem.getJob();

    		// Recovery rows offer no actions; the type is matched ignoring case.
    		if (m_job.getJobType().equalsIgnoreCase("Recover"))
    			return contextMenuActionsList;
    		
    		BackupRecoverBackupAction recoverAction = new BackupRecoverBackupAction(m_node, (BackupJobDefinition)m_job);
            contextMenuActionsList.add(recoverAction);
            // A null entry follows the recover action in the context menu list.
            contextMenuActionsList.add(null);
		}
        return contextMenuActionsList;
    }
	
	/**
	 * Same rule as the context menu, minus the trailing null; the list is empty when nothing is
	 * selected or there are no jobs.
	 */
	public List getToolbarActions(int[] selectedRows) {
        List actions = new Vector();
        if ((selectedRows.length > 0) && (m_jobs.size() > 0)) {
            getSelectedElements(selectedRows);
            CustomViewInterface tableView = m_node.getCustomView();
    		CustomTableInterface table = (CustomTableInterface) tableView.getComponent();
    		
    		JobItemInterface selectedItem = (JobItemInterface)m_jobs.get(selectedRows[0]);
    		JobDefinition m_job = selectedItem.getJob();
    		
    		if (m_job.getJobType().equalsIgnoreCase("Recover"))
    			return actions;
    		BackupRecoverBackupAction recoverAction = new BackupRecoverBackupAction(m_node, (BackupJobDefinition)m_job);
            actions.add(recoverAction);

        }
        return actions;
    }
	
	/**
	 * Returns null, not an empty list.
	 */
	public List getHeaderContextMenuActions() {
		return null;
	}

	public List getRowHeaderContextMenuActions(int[] selectedRows) {
		return null;
	}

	@Override
	public ElementInterface getElementInterface(int row) {
		return (ElementInterface)m_jobs.get(row);
	}

	@Override
	public ElementInterface[] getSelectedElements(int[] selectedRows) {
        List selectedItems = new Vector();

        for (int i = 0; i < selectedRows.length; i++) {
            ElementInterface thisone = (ElementInterface) m_jobs.get(selectedRows[i]);
            selectedItems.add(thisone);
        }
        return (ElementInterface[])selectedItems.toArray(new ElementInterface[0]);
	}

    /* (non-Javadoc)
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getComparator()
     */
	@Override
    public Comparator getComparator()
    {
        return null;
    }

	@Override
	public boolean isInitiallyHidden() {
		return false;
	}
}
