/*
 * Declares what the root plug-in relies on from each console plug-in: it creates one through a
 * ConsoleInterface constructor, calls initPlugin before registering it, and calls dispose when it
 * leaves, after logoff for those whose needsConnection is true.
 */
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.List;

import javax.swing.Icon;

/**
 * A console plug-in.
 */
public interface PluginInterface
{
    /**
     * May return null; the root plug-in then names an AbstractPlugin from its resource bundle.
     */
    public String getName();

    public String getDescription();

    public Icon getIcon( int iType );

    public Icon getIcon();

    public AboutInterface getAbout();

    /**
     * @return true when the plug-in can only load after a login
     */
    public boolean needsConnection();

    /**
     * A RuntimeException here makes the root plug-in log it and skip this plug-in.
     */
    public void initPlugin();

    public void dispose();

    public void addPluginChangeListener( PluginChangeListener listener );

    public void removePluginChangeListener( PluginChangeListener listener );

    public void firePluginChange( int eventType, NodeInterface parentNode, List pairList );

    public ConsoleInterface getConsole();
}
