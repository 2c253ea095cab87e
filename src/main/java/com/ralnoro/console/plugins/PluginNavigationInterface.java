package com.ralnoro.console.plugins;

/**
 * A plug-in that adds a tree of nodes under a category of the console's plug-in tree.
 */
public interface PluginNavigationInterface extends PluginInterface
{
    public String getCategoryID();

    public NodeInterface getRootNode();

    public void setRootNode( NodeInterface rootNode );

    public String getTooltip();

    public boolean supportsDropOperations();
}
