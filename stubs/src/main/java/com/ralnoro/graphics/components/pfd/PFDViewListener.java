// Stand-in for the vendor's process-flow diagram component: told of user actions in the view.
package com.ralnoro.graphics.components.pfd;

public interface PFDViewListener
{
    void viewChanged(PFDViewEvent e);
}
