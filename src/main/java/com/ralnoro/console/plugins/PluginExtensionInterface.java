package com.ralnoro.console.plugins;

import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * A plug-in that adds actions and property tabs to other plug-ins' nodes and elements.
 */
public interface PluginExtensionInterface extends PluginInterface
{
    public String getContextXML();

    public List getContextMenuActions( NodeInterface node );

    public List getContextMenuActions( TableModelInterface model, ListSelectionModel selectionModel );

    public List getToolBarActions( NodeInterface node );

    public List getPropertyTabs( NodeInterface node );

    public List getPropertyTabs( ElementInterface element );
}
