/*
 * Shows a tree of NodeInterface nodes with their own names and icons, and opens a node's context
 * menu on the popup trigger. The renderer's super call takes the text from convertValueToText,
 * then replaces the icon. On a trigger over a row, showPopup selects that row's node and calls
 * createPopupMenu. That menu holds the node's context actions, a separator and a properties item.
 */
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.NodeInterface;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A console tree: nodes show their own names and icons, and the right button opens the selected
 * node's context menu.
 */
public class ConsoleTree extends JTree
{
    private static final long serialVersionUID = 9200000001L;

    /** the context menu now showing, or the last one shown */
    public JPopupMenu m_popMenu;

    public ConsoleTree( TreeModel model )
    {
        super( model );
        setCellRenderer( new DefaultTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
                                                           boolean leaf, int row, boolean focus )
            {
                super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, focus );
                // The default folder or leaf icon stays when the node's getIcon(16) gives null.
                if ( value instanceof NodeInterface && ( (NodeInterface) value ).getIcon( 16 ) != null )
                {
                    setIcon( ( (NodeInterface) value ).getIcon( 16 ) );
                }
                return this;
            }
        } );
        // Press and release both go to showPopup, as the popup trigger comes on either one
        // depending on the platform.
        addMouseListener( new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                showPopup( e );
            }

            public void mouseReleased( MouseEvent e )
            {
                showPopup( e );
            }
        } );
        m_popMenu = new ToolTipStrippingJPopupMenu();
    }

    private void showPopup( MouseEvent e )
    {
        if ( !e.isPopupTrigger() )
        {
            return;
        }
        TreePath path = getPathForLocation( e.getX(), e.getY() );
        // A trigger away from any row does nothing and leaves the selection unchanged.
        if ( path == null )
        {
            return;
        }
        // The clicked node is selected before its menu is built, so the selection and the menu's
        // node agree. The last path component must be a NodeInterface, or the cast throws.
        setSelectionPath( path );
        m_popMenu = createPopupMenu( (NodeInterface) path.getLastPathComponent() );
        if ( m_popMenu.getComponentCount() > 0 )
        {
            m_popMenu.show( this, e.getX(), e.getY() );
        }
    }

    /**
     * @return the context menu of a node's actions; a null action is a separator
     */
    public JPopupMenu createPopupMenu( NodeInterface node )
    {
        JPopupMenu menu = new ToolTipStrippingJPopupMenu();
        SubmenuAction.addActions( menu, node.getContextMenuActions() );
        SubmenuAction.addSeparator( menu );
        menu.add( PropertiesAction.forNode( MainConsole.getWorkspace(), node ) );
        return menu;
    }

    /**
     * Nodes show their names.
     */
    public String convertValueToText( Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                      boolean focus )
    {
        if ( value instanceof NodeInterface )
        {
            String name = ( (NodeInterface) value ).getName();
            // A null name shows as empty text rather than "null".
            return name == null ? "" : name;
        }
        return super.convertValueToText( value, selected, expanded, leaf, row, focus );
    }
}
