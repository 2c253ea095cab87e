// Stand-in for the vendor's workspace tree node: a named node with an icon and its own pop-up menu items.
package com.ralnoro.workspace;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class WsTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    protected String m_sName;
    protected Icon m_icon;

    public WsTreeNode( String name )
    {
        super( name );
        m_sName = name;
    }

    public String getName()
    {
        return m_sName;
    }

    public Icon getIcon( boolean expanded )
    {
        return m_icon;
    }

    public void setIcon( Icon icon )
    {
        m_icon = icon;
    }

    /** Adds the node's items to its pop-up menu. */
    public void addPopupMenuItems( JPopupMenu menu )
    {
    }

    public String toString()
    {
        return m_sName;
    }
}
