/*
 * Supplies the type column of a backup job table. For each job item it shows the job type after it
 * is converted by BackupUtilities.substituteTypeValues.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeTypeTableColumn extends BackupNodeAbstractTableColumn {

	public BackupNodeTypeTableColumn(NodeInterface parentNode, List categories) {
		super(parentNode, categories);
	}

	public String getColumnName() {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.Type.txt");
	}

	public int getColumnType() {
		return 1;
	}

	public int getDefaultWidth() {
		return 100;
	}

	public int getIndex() {
		return 1;
	}

	/**
	 * A row with no job item shows an empty string. For a job item, the job must be a
	 * BackupJobDefinition or the cast fails.
	 */
	public Object getDisplayValue(int row) {
		Object element = m_jobs.get(row);
		String type = "";

		if (element instanceof JobItemInterface) {
			JobItemInterface jobItem = (JobItemInterface) element;
			BackupJobDefinition job = (BackupJobDefinition) (jobItem.getJob());
			type = BackupUtilities.substituteTypeValues(job.getJobType());
		}
		return type;
	}
}
