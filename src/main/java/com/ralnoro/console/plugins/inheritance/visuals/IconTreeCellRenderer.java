/*
 * Renderer that lets inheritance nodes supply their own label and 16-pixel icon on top of the
 * default tree cell rendering.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import com.ralnoro.console.plugins.inheritance.InheritanceIconNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * @Title: IconTreeCellRenderer.java
 * @Description: This class will display the icon for a treenodes.
 */
public class IconTreeCellRenderer extends DefaultTreeCellRenderer
{

    private static final long serialVersionUID = 1L;
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The default setup runs first so that selection colours and the default icon apply; nodes
        // that are not InheritanceIconNode keep that rendering.
        super.getTreeCellRendererComponent(
            tree,
            value,
            sel,
            expanded,
            leaf,
            row,
            hasFocus);
        if (value instanceof InheritanceIconNode)
        {
            InheritanceIconNode node = (InheritanceIconNode) value;
            setText(node.getDisplayName());
            // A null icon leaves the default leaf or folder icon in place.
            if (node.getIcon(16) != null)
            {
                setIcon(node.getIcon(16));
            }
        }
        return this;
    }
}
