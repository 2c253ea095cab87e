// Stand-in for the vendor's workspace tree: its folder icons.
package com.ralnoro.workspace;

import javax.swing.Icon;
import javax.swing.UIManager;

public class WorkspaceTree
{
    public static Icon getOpenedFolderIcon()
    {
        return UIManager.getIcon( "Tree.openIcon" );
    }

    public static Icon getClosedFolderIcon()
    {
        return UIManager.getIcon( "Tree.closedIcon" );
    }
}
