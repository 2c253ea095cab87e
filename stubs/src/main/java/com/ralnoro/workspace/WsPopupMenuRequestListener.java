// Stand-in for the vendor's table popup-menu listener: told when a popup menu is asked for.
package com.ralnoro.workspace;

import java.awt.event.MouseEvent;

public interface WsPopupMenuRequestListener
{
    public void popupMenuRequested( MouseEvent e );
}
