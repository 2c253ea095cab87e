package com.ralnoro.console.plugins;

import java.util.EventListener;

/**
 * Listener for changes in a plug-in's data.
 */
public interface PluginChangeListener extends EventListener
{
    public void pluginChange( PluginChangeEvent evt );
}
