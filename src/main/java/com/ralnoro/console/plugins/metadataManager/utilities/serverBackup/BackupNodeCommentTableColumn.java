/*
 * Text column (type 1) at index 5 with default width 100 that shows each job's comment.
 */
package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;

import java.util.List;

public class BackupNodeCommentTableColumn extends BackupNodeAbstractTableColumn
{
	public BackupNodeCommentTableColumn(NodeInterface parentNode, List categories)
	{
         super(parentNode,categories);
    }

	/**
	 * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
	 */
    public String getColumnName()
    {
		return bundle.getString("BackupNodeTableColumn.ColumnHeader.Comment.txt");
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
		return 100;
    }

    public int getIndex()
    {
    	return 5;
    }

    /**
     * Rows that are not a JobItemInterface show an empty string. Other rows go through getComment,
     * so an empty comment on a META:Server job shows the resource text instead.
     */
    public Object getDisplayValue(int row)
    {
    	Object element = m_jobs.get(row);
    	String comment = "";
    	if (  element instanceof JobItemInterface )
        {
            JobItemInterface jobItem = (JobItemInterface)element;
            BackupJobDefinition job = (BackupJobDefinition)jobItem.getJob();
            comment = job.getComment();
        }    	

    	return comment;
    }
}
