// Stand-in for the vendor's selection provider: a view whose selected objects others follow.
package com.ralnoro.workspace;

public interface WsSelectionProvider
{
    void addSelectionChangedListener( WsSelectionChangedListener listener );

    void removeSelectionChangedListener( WsSelectionChangedListener listener );

    Object[] getSelectedObjects();
}
