// Stand-in for the vendor's workspace tree: a tree of WsTreeNodes showing their names and icons, with a
// pop-up menu asked for from a listener.
package com.ralnoro.workspace;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class WsTree extends JTree
{
    private static final long serialVersionUID = 1L;

    private WsPopupMenuRequestListener m_popupListener;

    public WsTree( TreeModel model )
    {
        super( model );
        setCellRenderer( new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
                                                           boolean leaf, int row, boolean focus )
            {
                super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, focus );
                if ( value instanceof WsTreeNode && ( (WsTreeNode) value ).getIcon( expanded ) != null )
                    setIcon( ( (WsTreeNode) value ).getIcon( expanded ) );
                return this;
            }
        } );
        addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                popup( e );
            }

            public void mouseReleased( MouseEvent e )
            {
                popup( e );
            }
        } );
    }

    private void popup( MouseEvent e )
    {
        if ( e.isPopupTrigger() && m_popupListener != null )
        {
            TreePath path = getPathForLocation( e.getX(), e.getY() );
            if ( path != null )
                setSelectionPath( path );
            m_popupListener.popupMenuRequested( e );
        }
    }

    public void setPopupMenuRequestListener( WsPopupMenuRequestListener listener )
    {
        m_popupListener = listener;
    }

    /** The selected node, or null. */
    public Object getSelectedNode()
    {
        TreePath path = getSelectionPath();
        return path == null ? null : path.getLastPathComponent();
    }

    /** The node actions apply to: the selected one. */
    public Object getActiveNode()
    {
        return getSelectedNode();
    }

    /** Expands every node. */
    public void expand()
    {
        for ( int i = 0; i < getRowCount(); i++ )
            expandRow( i );
    }

    public void updateWorkspaceUIComponents( boolean active )
    {
    }
}
