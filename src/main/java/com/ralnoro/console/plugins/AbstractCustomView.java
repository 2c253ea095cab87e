package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.List;

/**
 * Base for custom node views, in which every member is abstract; a subclass provides the actions,
 * the owning node and the display component, and handles plug-in change events.
 */
public abstract class AbstractCustomView implements CustomViewInterface
{

    public abstract List getToolBarActions();

    public abstract List getContextMenuActions();

    public abstract NodeInterface getNode();

    /**
     * The main portion of the console display for this node's item.
     *
     *
     */
    public abstract Component getComponent();

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.console.plugins.PluginChangeListener#pluginChange(com.ralnoro.console.plugins.PluginChangeEvent)
     */
    public abstract void pluginChange(PluginChangeEvent evt);

}
