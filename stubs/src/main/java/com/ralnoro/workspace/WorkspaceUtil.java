// Stand-in for the vendor's workspace helpers: finds the frame a component stands in.
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

public class WorkspaceUtil
{
    private WorkspaceUtil()
    {
    }

    /** @return the frame the component stands in, else the main window */
    public static Frame getParentFrame( Component component )
    {
        Object window = component == null ? null : SwingUtilities.getWindowAncestor( component );
        return window instanceof Frame ? (Frame) window : Workspace.getWorkspace();
    }
}
