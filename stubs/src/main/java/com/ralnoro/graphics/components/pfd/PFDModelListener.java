// Stand-in for the vendor's process-flow diagram component: told of model changes.
package com.ralnoro.graphics.components.pfd;

public interface PFDModelListener
{
    void modelChanged(PFDModelEvent e);
}
