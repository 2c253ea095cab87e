/*
 * Text column at index 2 with default width 200 that shows each job's name.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeNameTableColumn extends BackupNodeAbstractTableColumn
{
	public BackupNodeNameTableColumn(NodeInterface parentNode, List categories)
	{
         super(parentNode,categories);
    }

	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
	 */
    public String getColumnName()
    {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.Name.txt");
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
    	return 2;
    }

    /**
     * Reads the name through getName from the JobDefinition base; rows that are not a
     * JobItemInterface show an empty string.
     */
    public Object getDisplayValue(int row)
    {
    	Object element = m_jobs.get(row);
    	String name = "";
    	if (  element instanceof JobItemInterface )
        {
            JobItemInterface jobItem = (JobItemInterface)element;
            BackupJobDefinition job = (BackupJobDefinition)jobItem.getJob();
            name = job.getName();
        }    	

    	return name;
    }
}
