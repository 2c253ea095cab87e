/*
 * Leaf tree node for one analysis tool, labelled with the tool's name, that carries the tool's
 * model and a progress state code starting at NOTSTARTED.
 */
package com.ralnoro.console.plugins.metadataManager;

import javax.swing.tree.DefaultMutableTreeNode;

public class ToolTreeObjectNode extends DefaultMutableTreeNode
{
  private static final long serialVersionUID = 9200000001L;
  /**
   * Codes held in _toolState; setToolState accepts any int without checking it against these.
   */
  public static final int NOTSTARTED = 0;
  public static final int RUNNING = 1;
  public static final int FINISHED = 2;
  public static final int FINISHEDWITHWARNINGS = 3;
  public static final int FAILURE = 4;
  public static final int CANCELLED = 5;

  private AnalysisToolModel _toolModel;
  private int _toolState;


  public ToolTreeObjectNode(AnalysisToolModel toolModel)
  {
    super(toolModel.getTool().getName(), true);

    _toolModel = toolModel;
    _toolState = NOTSTARTED;
  }
  
  public AnalysisToolModel getToolModel()
  {
      return _toolModel;
  }

  /**
   * Always a leaf even though the constructor allows children, so the tree never offers to expand
   * a tool.
   */
  public boolean isLeaf()
  {
    return true;
  }

  public int getToolState()
  {
    return _toolState;
  }

  public void setToolState(int state)
  {
    _toolState = state;
  }
}
