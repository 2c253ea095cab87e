package com.ralnoro.console.plugins;

import java.util.List;

/**
 * A plug-in whose actions stand in the Tools menu.
 */
public interface PluginToolInterface extends PluginInterface
{
    public List getToolsMenuActions();
}
