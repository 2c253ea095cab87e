/*
 * Text column at index 1 with default width 200 that shows each job's location.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeLocationTableColumn extends BackupNodeAbstractTableColumn
{
	public BackupNodeLocationTableColumn(NodeInterface parentNode, List categories)
	{
        super(parentNode,categories);
    }

	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
	 */
    public String getColumnName()
    {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.Location.txt");
    }

	public int getColumnType()
	{
		return 1;
	}
	
    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth()
     */
    public int getDefaultWidth()
    {
		return 200;
    }

    public int getIndex()
    {
    	return 1;
    }

    /**
     * Rows that are not a JobItemInterface show an empty string; otherwise the job's location is
     * returned as set, which may be null.
     */
    public Object getDisplayValue(int row)
    {
    	Object element = m_jobs.get(row);
    	String location = "";
    	if (  element instanceof JobItemInterface )
        {
            JobItemInterface jobItem = (JobItemInterface)element;
            BackupJobDefinition job = (BackupJobDefinition)jobItem.getJob();
            location = job.getLocation();
        }    	

    	return location;
    }
}
