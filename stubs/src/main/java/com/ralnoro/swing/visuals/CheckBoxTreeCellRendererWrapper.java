// Stand-in for the vendor's check-box tree widget: draws a check box in front of another renderer's cell.
package com.ralnoro.swing.visuals;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class CheckBoxTreeCellRendererWrapper implements TreeCellRenderer
{
  protected TreeCellRenderer m_renderer;
  protected JCheckBox m_checkBox = new JCheckBox();
  protected JPanel m_panel = new JPanel(new BorderLayout());

  public CheckBoxTreeCellRendererWrapper(TreeCellRenderer renderer)
  {
    m_renderer = renderer;
    m_panel.setOpaque(false);
    m_checkBox.setOpaque(false);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
    boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    Component c = m_renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    boolean checked = false;
    if (tree instanceof CheckBoxTree && tree.getPathForRow(row) != null)
    {
      checked = ((CheckBoxTree)tree).isPathChecked(tree.getPathForRow(row));
    }
    m_checkBox.setSelected(checked);
    m_panel.removeAll();
    m_panel.add(m_checkBox, BorderLayout.WEST);
    m_panel.add(c, BorderLayout.CENTER);
    return m_panel;
  }
}
