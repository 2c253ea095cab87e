/*
 * Supplies a table column showing the host of each process on a host server component node, with a
 * localized title, fixed type, width and position. The constructor passes the node's process array
 * to the superclass, and getDisplayValue reads the host from the node's process array by row.
 */
package com.ralnoro.console.plugins.servers.models.columns;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.HostServerComponentNode;
import com.ralnoro.console.plugins.servers.ProcessItem;
import com.ralnoro.workspace.WAdminResource;

public class ProcessHostColumn extends ProcessColumn
{
  private static WAdminResource m_bundle =
    new WAdminResource(ProcessHostColumn.class);

  public ProcessHostColumn(final NodeInterface node)
  {
    // The cast throws ClassCastException unless the node is a HostServerComponentNode.
    super(node, ((HostServerComponentNode) node).getProcesses());
  }

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
   */
  public String getColumnName()
  {
    return m_bundle.getString("ProcessHostColumn.ColumnName.txt");
  }

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
   */
  public int getColumnType()
  {
    return 1;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth()
   */
  public int getDefaultWidth()
  {
    return 250;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
   */
  public int getIndex()
  {
    return 2;
  }

  public Object getDisplayValue(final int row)
  {
    // The process array is fetched from the node again on each call, so row must be a valid index
    // into it.
    return ((ProcessItem)
             ((HostServerComponentNode) getNode()).getProcesses()[row]).
      getHost();
  }
}
