/*
 * Table column that shows each job item's job name at column index 1, with a default width of 200
 * and the header text taken from the resource bundle; its rows come from the inherited m_jobs
 * list.
 */
package com.ralnoro.console.plugins.metadataManager.utilities;

import com.ralnoro.console.plugins.NodeInterface;

import java.util.List;

public class MUTypeNodeNameTableColumn extends MUTypeNodeAbstractTableColumn {

  public MUTypeNodeNameTableColumn(NodeInterface parentNode, List categories) {
    super(parentNode, categories);
  } // MUTypeNodeNameTableColumn



  public String getColumnName() {
    return bundle.getString("MUTypeNodeModel.ColumnHeader.Name.txt");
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
   * Elements that do not implement JobItemInterface show as an empty string rather than failing;
   * for job items, the name comes from the wrapped JobDefinition.
   */
  public Object getDisplayValue(int row) {
    Object element = m_jobs.get(row);
    String name = "";
    if (element instanceof JobItemInterface) {
        JobItemInterface jobItem = (JobItemInterface)element;
	JobDefinition job = jobItem.getJob();
        name = job.getName();
    }
    return name; 
  } // getDisplayValue

} // MUTypeNodeNameTableColumn
