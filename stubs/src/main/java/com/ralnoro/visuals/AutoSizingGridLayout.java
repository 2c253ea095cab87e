// Stand-in for the vendor's grid layout: a grid whose rows and columns take their components' preferred sizes.
package com.ralnoro.visuals;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class AutoSizingGridLayout extends GridLayout
{
  protected boolean m_fillWidth;

  public AutoSizingGridLayout(int rows, int cols, int hgap, int vgap, boolean fillWidth, boolean fillHeight, boolean equalSize)
  {
    super(rows, cols, hgap, vgap);
    m_fillWidth = fillWidth;
  }

  protected int columns(Container parent)
  {
    int n = parent.getComponentCount();
    return getColumns() > 0 ? getColumns() : Math.max(1, (n + getRows() - 1) / Math.max(1, getRows()));
  }

  protected int[][] sizes(Container parent)
  {
    int cols = columns(parent);
    int n = parent.getComponentCount();
    int rows = (n + cols - 1) / cols;
    int[] w = new int[cols];
    int[] h = new int[rows];
    for (int i = 0; i < n; i++)
    {
      Dimension d = parent.getComponent(i).getPreferredSize();
      w[i % cols] = Math.max(w[i % cols], d.width);
      h[i / cols] = Math.max(h[i / cols], d.height);
    }
    return new int[][] {w, h};
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    int[][] s = sizes(parent);
    Insets in = parent.getInsets();
    int width = in.left + in.right + Math.max(0, s[0].length - 1) * getHgap();
    int height = in.top + in.bottom + Math.max(0, s[1].length - 1) * getVgap();
    for (int x : s[0]) width += x;
    for (int y : s[1]) height += y;
    return new Dimension(width, height);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    int[][] s = sizes(parent);
    int cols = s[0].length;
    Insets in = parent.getInsets();
    if (m_fillWidth && cols > 0)
    {
      int extra = parent.getWidth() - preferredLayoutSize(parent).width;
      if (extra > 0) s[0][cols - 1] += extra;
    }
    int y = in.top;
    for (int r = 0; r < s[1].length; r++)
    {
      int x = in.left;
      for (int c = 0; c < cols; c++)
      {
        int i = r * cols + c;
        if (i < parent.getComponentCount())
        {
          parent.getComponent(i).setBounds(x, y, s[0][c], s[1][r]);
        }
        x += s[0][c] + getHgap();
      }
      y += s[1][r] + getVgap();
    }
  }
}
