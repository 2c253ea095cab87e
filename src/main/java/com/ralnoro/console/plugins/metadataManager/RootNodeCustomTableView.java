/*
 * Gives the metadata manager's root node a custom table view that the node can rebuild on demand;
 * construction is left entirely to the generic table view.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.GenericCustomTableView;
import com.ralnoro.console.plugins.NodeInterface;

/**
 * Base implementation for CustomTableView for metadata manager plugin
 */
public class RootNodeCustomTableView extends GenericCustomTableView
{

  public RootNodeCustomTableView(NodeInterface node, CustomTableColumnInterface[] columnModels, 
    int rowCount, String settingsPrefix)
  {
    super(node, columnModels, rowCount, settingsPrefix);
  }

  public void refreshModel()
  {
    // Reuses the column models and row count the view already holds; nothing here recounts the
    // rows.
    m_customTable.refresh(m_columnModels, m_rowCount);
  }

}
