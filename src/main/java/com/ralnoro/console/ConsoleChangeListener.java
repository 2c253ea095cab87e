package com.ralnoro.console;

import java.util.EventListener;

/**
 * Listener for console events (connect, disconnect, node selection, server state ...).
 */
public interface ConsoleChangeListener extends EventListener
{
    /**
     * Called when the console changes.
     *
     * @param evt the event; its type is one of the codes that MainConsole fires
     */
    public void consoleChange( ConsoleChangeEvent evt );
}
