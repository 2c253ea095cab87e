package com.ralnoro.console.visuals;

import com.ralnoro.console.models.ConsoleTreeModel;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;

import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of plug-ins (view 0), over the root plug-in's nodes.
 */
public class ConsolePluginTree extends ConsoleTree
{
    private static final long serialVersionUID = 9200000001L;

    protected MainConsole m_console;

    public ConsolePluginTree( MainConsole console )
    {
        super( new ConsoleTreeModel( console.getRootPlugin() ) );
        m_console = console;
        setSelectionModel( new ConsoleTreeSelectionModel() );
        getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        setRootVisible( false );
        setShowsRootHandles( true );
        // nodes are dragged onto nodes whose plug-in takes drops
        setDragEnabled( true );
        setDropMode( javax.swing.DropMode.ON );
        setTransferHandler( new NodeTransferHandler()
        {
            protected java.util.Vector getDragItems( javax.swing.JComponent c )
            {
                java.util.Vector items = new java.util.Vector();
                for ( int i = 0; getSelectionPaths() != null && i < getSelectionPaths().length; i++ )
                {
                    items.add( getSelectionPaths()[i].getLastPathComponent() );
                }
                return items;
            }

            protected NodeInterface getDropNode( TransferSupport support )
            {
                javax.swing.tree.TreePath path = support.isDrop() ? ( (javax.swing.JTree.DropLocation) support.getDropLocation() ).getPath()
                    : getSelectionPath();
                return path != null && path.getLastPathComponent() instanceof NodeInterface
                    ? (NodeInterface) path.getLastPathComponent() : null;
            }
        } );
    }

    /**
     * The tree's selection model. It hears the changes of the selected node's plug-in: event 4
     * selects the node that it names, a change under the selected node shows it again, and after
     * any other change the tree's selection, the current node and the right side agree.
     */
    public class ConsoleTreeSelectionModel extends DefaultTreeSelectionModel implements PluginChangeListener
    {
        private static final long serialVersionUID = 9200000001L;

        public void pluginChange( PluginChangeEvent evt )
        {
            List pairs = evt.getPairList();
            if ( evt.getEventType() == 4 )
            {
                if ( pairs != null && pairs.size() > 0 && ( (IntObjPair) pairs.get( 0 ) ).getChild() instanceof NodeInterface )
                {
                    NodeInterface node = (NodeInterface) ( (IntObjPair) pairs.get( 0 ) ).getChild();
                    setSelectionPath( node.getTreePath() );
                    scrollPathToVisible( node.getTreePath() );
                }
            }
            else if ( m_console.getCurrentNode() != null && ConsoleViewManager.getCurrentViewType() == 0 )
            {
                // the tree may have dropped the selection: the shown node (or the one rebuilt in
                // its place) is selected again, else its nearest remaining ancestor
                NodeInterface node = findNode( m_console.getCurrentNode().getTreePath() );
                if ( node != m_console.getCurrentNode() || !node.getTreePath().equals( getSelectionPath() ) )
                {
                    setSelectionPath( node.getTreePath() );
                    scrollPathToVisible( node.getTreePath() );
                }
                else if ( evt.getParentNode() == node )
                {
                    m_console._displayNode( node );
                }
            }
        }
    }

    /**
     * @param path the path of a node that may have been removed or rebuilt
     * @return the node that now stands at the path (the same node, else one of the same name),
     *         else the nearest node of the path that still stands
     */
    protected NodeInterface findNode( TreePath path )
    {
        Object node = getModel().getRoot();
        for ( int i = 1; i < path.getPathCount(); i++ )
        {
            Object next = null;
            for ( int c = 0; c < getModel().getChildCount( node ); c++ )
            {
                Object child = getModel().getChild( node, c );
                if ( child == path.getPathComponent( i )
                     || next == null && String.valueOf( child ).equals( String.valueOf( path.getPathComponent( i ) ) ) )
                {
                    next = child;
                }
            }
            if ( next == null )
            {
                break;
            }
            node = next;
        }
        return (NodeInterface) node;
    }
}
