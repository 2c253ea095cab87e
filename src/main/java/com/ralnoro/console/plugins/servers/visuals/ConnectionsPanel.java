/*
 * Table view of connections that also passes added and removed connection elements to its column
 * models. The column models given to the constructor are kept, and refresh swaps in a new array;
 * addConnection and removeConnection then walk whichever array is current, so every column in it
 * must be a ConnectionColumn.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.models.columns.ConnectionColumn;

import javax.swing.JTable;

public class ConnectionsPanel extends GenericCustomTableView
{

  public ConnectionsPanel(NodeInterface node,
      CustomTableColumnInterface[] columnModels, int rowCount)
  {
    super(node, columnModels, rowCount, SETTINGS_PREFIX);
    // A separate copy of the reference, so add and remove can reach the columns as
    // ConnectionColumn; the superclass gets the same array.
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

  public void addConnection(ElementInterface item)
  {
    // Each column gets the item in array order, so an empty array makes this a no-op; a column
    // that is not a ConnectionColumn fails the cast.
    for(int colIndex = 0; colIndex < m_columnModelsArray.length; colIndex++)
    {
      CustomTableColumnInterface col = m_columnModelsArray[colIndex];
      ((ConnectionColumn) col).addConnection(item);
    }
  }

  public void removeConnection(ElementInterface item)
  {
    for(int colIndex = 0; colIndex < m_columnModelsArray.length; colIndex++)
    {
      CustomTableColumnInterface col = m_columnModelsArray[colIndex];
      ((ConnectionColumn) col).removeConnection(item);
    }
  }

  private CustomTableColumnInterface[] m_columnModelsArray = null;

  private static final String SETTINGS_PREFIX = "ServerMgr.ConnectionsPanel";
}
