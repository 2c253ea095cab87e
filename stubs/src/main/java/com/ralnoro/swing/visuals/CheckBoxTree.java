// Stand-in for the vendor's check-box tree widget: a JTree whose nodes carry a check box; the checked paths form a selection model.
package com.ralnoro.swing.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CheckBoxTree extends JTree
{
  protected DefaultTreeSelectionModel m_checkedModel = new DefaultTreeSelectionModel();
  protected boolean m_checkParents;
  protected boolean m_checkChildren;
  protected boolean m_showSelectionIcon = true;
  protected boolean m_checkBoxOnRoot;

  public CheckBoxTree()
  {
    super((TreeModel)null);
    m_checkedModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null)
        {
          checkPath(path, !isPathChecked(path), true);
        }
      }
    });
  }

  public TreeSelectionModel getCheckedModel() { return m_checkedModel; }
  public void setCheckBoxShouldCheckParents(boolean b) { m_checkParents = b; }
  public void setCheckBoxShouldCheckChildren(boolean b) { m_checkChildren = b; }
  public void setShowSelectionIcon(boolean b) { m_showSelectionIcon = b; }
  public void setCheckBoxOnRootNode(boolean b) { m_checkBoxOnRoot = b; }

  public boolean isPathChecked(TreePath path)
  {
    return m_checkedModel.isPathSelected(path);
  }

  /** Checks or unchecks one path; with the tree's flags set, its children and (on check) its parents follow. */
  public void checkPath(TreePath path, boolean check, boolean propagate)
  {
    if (check)
    {
      m_checkedModel.addSelectionPath(path);
      if (propagate && m_checkParents)
      {
        for (TreePath p = path.getParentPath(); p != null; p = p.getParentPath())
        {
          m_checkedModel.addSelectionPath(p);
        }
      }
    }
    else
    {
      m_checkedModel.removeSelectionPath(path);
    }
    if (propagate && m_checkChildren)
    {
      checkChildren(path, check, true);
    }
    repaint();
  }

  /** Checks or unchecks every descendant of a path (all levels when deep). */
  public void checkChildren(TreePath path, boolean check, boolean deep)
  {
    TreeModel model = getModel();
    if (model == null)
    {
      return;
    }
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++)
    {
      TreePath child = path.pathByAddingChild(model.getChild(node, i));
      if (check)
      {
        m_checkedModel.addSelectionPath(child);
      }
      else
      {
        m_checkedModel.removeSelectionPath(child);
      }
      if (deep)
      {
        checkChildren(child, check, true);
      }
    }
    repaint();
  }

  /** The nodes whose check boxes are checked. */
  public Object[] getCheckedObjects()
  {
    TreePath[] paths = m_checkedModel.getSelectionPaths();
    List objects = new ArrayList();
    if (paths != null)
    {
      for (int i = 0; i < paths.length; i++)
      {
        objects.add(paths[i].getLastPathComponent());
      }
    }
    return objects.toArray();
  }

  public void setModel(TreeModel model)
  {
    if (m_checkedModel != null)
    {
      m_checkedModel.clearSelection();
    }
    super.setModel(model);
  }
}
