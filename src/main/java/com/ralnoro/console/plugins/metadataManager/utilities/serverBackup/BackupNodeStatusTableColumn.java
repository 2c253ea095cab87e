/*
 * Supplies the success/failure column of a backup job table, using a wider default width of 200.
 * Each row shows the job's status after it is mapped through
 * BackupUtilities.substituteStatusValues.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeStatusTableColumn extends BackupNodeAbstractTableColumn {

	public BackupNodeStatusTableColumn(NodeInterface parentNode, List categories) {
		super(parentNode, categories);
	}

	public String getColumnName() {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.SuccessFailure.txt");
	}

	public int getColumnType() {
		return 1;
	}

	public int getDefaultWidth() {
		return 200;
	}

	public int getIndex() {
		return 1;
	}

	/**
	 * Elements that are not job items show an empty string. Otherwise the wrapped job is cast to
	 * BackupJobDefinition and its status is translated for display.
	 */
	public Object getDisplayValue(int row) {
		Object element = m_jobs.get(row);
		String status = "";

		if (element instanceof JobItemInterface) {
			JobItemInterface jobItem = (JobItemInterface) element;
			BackupJobDefinition job = (BackupJobDefinition) (jobItem.getJob());
			status = BackupUtilities.substituteStatusValues(job.getStatus());
		}
		return status;
	}
}
