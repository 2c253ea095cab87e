/*
 * Supplies the requested-by column of a backup job table. For each row it takes the job item from
 * the inherited job list and shows the job's requester after passing it through
 * BackupUtilities.substituteUseridValues.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeRequestedByTableColumn extends BackupNodeAbstractTableColumn {

	public BackupNodeRequestedByTableColumn(NodeInterface parentNode, List categories) {
		super(parentNode, categories);
	}

	public String getColumnName() {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.RequestedBy.txt");
	}

	public int getColumnType() {
		return 1;
	}

	public int getDefaultWidth() {
		return 100;
	}

	public int getIndex() {
		return 3;
	}

	/**
	 * A row whose element is not a JobItemInterface shows an empty string. A job item must wrap a
	 * BackupJobDefinition, or the cast throws ClassCastException.
	 */
	public Object getDisplayValue(int row) {
		Object element = m_jobs.get(row);
		String requestedby = "";

		if (element instanceof JobItemInterface) {
			JobItemInterface jobItem = (JobItemInterface) element;
			BackupJobDefinition job = (BackupJobDefinition) (jobItem.getJob());
			requestedby = BackupUtilities.substituteUseridValues(job.getRequestedBy());
		}
		return requestedby;
	}
}
