// Stand-in for the vendor's tree helpers: expands every node of a JTree.
package com.ralnoro.swing.visuals.util;

import javax.swing.JTree;

public class TreeUtil
{
  private TreeUtil()
  {
  }

  public static void expandAllNodes(JTree tree)
  {
    // Expanding a row adds rows below it, so the row count is read again on every pass.
    for (int row = 0; row < tree.getRowCount(); row++)
    {
      tree.expandRow(row);
    }
  }
}
