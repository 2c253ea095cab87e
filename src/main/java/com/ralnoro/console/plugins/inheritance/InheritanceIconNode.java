package com.ralnoro.console.plugins.inheritance;

import javax.swing.Icon;

/**
 * @Title: InheritanceIconNode.java
 * @Description: interface for an node
 */
public interface InheritanceIconNode
{
    /**
     * Renderers ask for size 16 and keep their default icon when this returns null.
     */
    public Icon getIcon(int iconSize);

    public String getDisplayName();

    /**
     * @return a short description
     */
    public String getToolTipText();
}
