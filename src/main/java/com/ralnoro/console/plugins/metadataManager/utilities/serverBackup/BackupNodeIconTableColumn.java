/*
 * First column of the backup table (index 0, type 0, default width 16), showing each job's status
 * icon.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

import javax.swing.Icon;

public class BackupNodeIconTableColumn extends BackupNodeAbstractTableColumn
{
	
	public BackupNodeIconTableColumn(NodeInterface parentNode, List categories)
	{
        super(parentNode,categories);
    }

	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
	 */
    public String getColumnName()
    {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.SuccessFailure.txt");
    }

	public int getColumnType()
	{
		return 0;
	}

	
    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth()
     */
    public int getDefaultWidth()
    {
		return 16;
    }

    public int getIndex()
    {
    	return 0;
    }

    /**
     * The icon comes from the job definition, set by its constructor or by BackupJobItem when
     * property tabs are built. It is null for rows that are not a JobItemInterface, or when no
     * icon has been set.
     */
    public Object getDisplayValue(int row)
    {
    	Object element = m_jobs.get(row);
    	Icon icon = null;
    	if (  element instanceof JobItemInterface )
        {
            JobItemInterface jobItem = (JobItemInterface)element;
            BackupJobDefinition job = (BackupJobDefinition)jobItem.getJob();
            icon = job.getIcon();
        }    	

    	return icon;
    }    
}
