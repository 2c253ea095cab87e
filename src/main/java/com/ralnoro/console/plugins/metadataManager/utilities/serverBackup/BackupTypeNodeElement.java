package com.ralnoro.console.plugins.metadataManager.utilities.serverBackup;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.JobDefinition;
import com.ralnoro.console.plugins.metadataManager.utilities.JobItemInterface;
import com.ralnoro.console.plugins.metadataManager.utilities.MUTypeNodeElement;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;
import java.util.Vector;

public class BackupTypeNodeElement extends MUTypeNodeElement
{
  protected static WAdminResource bundle = new WAdminResource(BackupTypeNodeElement.class);
  protected static WAdminResource utilitiesBundle = new WAdminResource(MUTypeNodeElement.class);

  /**
   * Creates a new instance.
   * @param plugin the <code>PluginNavigationInterface</code> for this node and child nodes.
   * @param parent the node to use as the parent node.
   * @param displayName the name to display for the node.
   * @param type the node type.
   */
  public BackupTypeNodeElement(PluginNavigationInterface plugin, NodeInterface parent,
                               String displayName, String type)
  {
    super(plugin, parent, displayName, type);
  }

  /**
   * This function returns the node's description.
   * @return the node's description
   */
  public String getDesc()
  {
    // Case-insensitive. Every type other than "Backup" gets the restore description.
    if(m_type.equalsIgnoreCase("Backup"))
      return bundle.getString("BackupTypeNodeElement.BackupRestoreDesc.txt");
    else
      return bundle.getString("BackupTypeNodeElement.RestoreDesc.txt");
  }

  public Boolean displaysSASMCProperties()
  {
    return Boolean.FALSE;
  }

  /**
   * Child nodes are not populated by this type node.
   */
  public void _populateNode()
  {
  }

  /**
   * The item is appended to the same list the column models read, so it appears in the table.
   */
  public JobItemInterface addJobItem(String type, JobDefinition job)
  {
    JobItemInterface jobItem = new BackupJobItem(this, type, job);
    m_jobItemsList.add(jobItem);
    return jobItem;
  }

  public List getContextMenuActions()
  {
    // An empty list means this node offers no context menu actions.
    return new Vector();
  }

  /**
   * This function creates the column models to use.
   */
  protected CustomTableColumnInterface[] createColumnModels()
  {
    // The array index is the column order, and the size must match the five entries filled below.
    CustomTableColumnInterface[] columnModels = new CustomTableColumnInterface[5];

    // icon (status)
    columnModels[0] = new BackupNodeIconTableColumn(this, 
      m_jobItemsList);

    // type
    columnModels[1] = new BackupNodeTypeTableColumn(this, 
      m_jobItemsList);

    // date time
    columnModels[2] = new BackupNodeDateTimeWsTableColumn(this, 
      m_jobItemsList);

    // RequestedBy
    columnModels[3] = new BackupNodeRequestedByTableColumn(this, 
      m_jobItemsList);

    // Status
    columnModels[4] = new BackupNodeStatusTableColumn(this, 
      m_jobItemsList);

    return columnModels;
  }

}
