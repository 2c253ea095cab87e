// Stand-in for the vendor's selection change listener.
package com.ralnoro.workspace;

public interface WsSelectionChangedListener extends java.util.EventListener
{
    void selectionChanged( WsSelectionChangedEvent event );
}
