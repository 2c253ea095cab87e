package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;

import javax.swing.JComponent;

/**
 * A view in the left part of the console: 0 the plug-in tree, 1 the folders, 2 the search.
 */
public interface ConsoleViewInterface
{
    public int getType();

    public JComponent getComponent();

    public void setComponent( JComponent component );

    public String getName();

    public void setName( String name );

    public String getDisplayName();

    public void setDisplayName( String displayName );

    public int getIndex();

    public void setIndex( int index );

    public ConsoleInterface getConsole();

    /**
     * Removes the listeners that were added when the node was selected.
     */
    public void cleanupChangeListeners( NodeInterface node );
}
