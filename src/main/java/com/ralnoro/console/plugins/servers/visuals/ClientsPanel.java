/*
 * Table view of clients: it hands the node, column models and row count to GenericCustomTableView
 * under its own settings prefix, and its refresh and dispose do nothing.
 */
package com.ralnoro.console.plugins.servers.visuals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;

import javax.swing.JTable;

public class ClientsPanel extends GenericCustomTableView
{
  public ClientsPanel(NodeInterface node,
      CustomTableColumnInterface[] columnModels, int rowCount)
  {
    super(node, columnModels, rowCount, SETTINGS_PREFIX);
    // With auto-resize off, columns keep their set widths instead of being fitted to the view
    // width.
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  public CustomTableInterface getTable()
  {
    return (CustomTableInterface) getComponent();
  }

  public void refresh()
  {
  }

  public void dispose()
  {
  }

  private static final String SETTINGS_PREFIX = "ServerMgr.ClientsPanel";
}
