package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.List;

/**
 * A node's own view, shown in the right pane instead of the list view.
 */
public interface CustomViewInterface extends PluginChangeListener
{
    public List getToolBarActions();

    public List getContextMenuActions();

    public NodeInterface getNode();

    public Component getComponent();
}
