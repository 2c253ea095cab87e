/*
 * Table view of hosts that also passes added and removed host elements to its column models. The
 * column models given to the constructor are kept, and refresh swaps in a new array; addHost and
 * removeHost walk whichever array is current, so every column in it must be a HostColumn.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.models.columns.HostColumn;

import javax.swing.JTable;

public class HostsPanel extends GenericCustomTableView
{

  public HostsPanel(NodeInterface node,
      CustomTableColumnInterface[] columnModels, int rowCount)
  {
    super(node, columnModels, rowCount, SETTINGS_PREFIX);
    // The same array goes to the superclass; this reference lets add and remove reach the columns
    // as HostColumn.
    m_columnModelsArray = columnModels;
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  public CustomTableInterface getTable()
  {
    return (CustomTableInterface) getComponent();
  }

  public void refresh(CustomTableColumnInterface[] columnModels)
  {
    m_columnModelsArray = columnModels;
  }

  public void addHost(ElementInterface item)
  {
    // Each column gets the item in array order; an empty array does nothing, and a column that is
    // not a HostColumn fails the cast.
    for(int colIndex = 0; colIndex < m_columnModelsArray.length; colIndex++)
    {
      CustomTableColumnInterface col = m_columnModelsArray[colIndex];
      ((HostColumn) col).addHost(item);
    }
  }

  public void removeHost(ElementInterface item)
  {
    for(int colIndex = 0; colIndex < m_columnModelsArray.length; colIndex++)
    {
      CustomTableColumnInterface col = m_columnModelsArray[colIndex];
      ((HostColumn) col).removeHost(item);
    }
  }

  private CustomTableColumnInterface[] m_columnModelsArray = null;

  private static final String SETTINGS_PREFIX = "ServerMgr.HostsPanel";
}
