/*
 * Supplies the size column of a backup job table. Each row's value is the backup size string of
 * the job at that position in the inherited job list, shown as is with no substitution step,
 * unlike the other backup columns.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeSizeTableColumn extends BackupNodeAbstractTableColumn {

    public BackupNodeSizeTableColumn(NodeInterface parentNode, List categories) {
        super(parentNode, categories);
    }

    public String getColumnName() {
        return bundle.getString("BackupNodeTableColumn.ColumnHeader.Size.txt"); //$NON-NLS-1$
    }

    public int getColumnType() {
        return 1;
    }

    public int getDefaultWidth() {
        return 100;
    }

    public int getIndex() {
        return 4;
    }

    /**
     * Rows that hold something other than a JobItemInterface show an empty string. A job item's
     * job must be a BackupJobDefinition for the cast to succeed.
     */
    public Object getDisplayValue(int row) {
        Object element = m_jobs.get(row);
        String size = ""; //$NON-NLS-1$

        if (element instanceof JobItemInterface) {
            JobItemInterface jobItem = (JobItemInterface) element;
            BackupJobDefinition job = (BackupJobDefinition) (jobItem.getJob());
            size = job.getBackupSize();
        }
        return size;
    }
}
