// Stand-in for the vendor's object selector: a tree of the metadata server's folders (from the root folder,
// "SAS Folders") with the objects they hold; the selected object comes back as a SimpleObject.
package com.ralnoro.workspace.visuals.objectselector;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.models.SimpleObject;
import com.ralnoro.workspace.models.impl.SimpleObjectImpl;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ObjectSelectorPanel extends WAPanel
{
    private static final long serialVersionUID = 1L;

    private final JTree m_tree;
    private final DefaultTreeModel m_model;
    private boolean m_selectionOptional = true;

    /**
     * @param user the user whose server is browsed
     * @param mode what may be chosen (not used: any object)
     */
    public ObjectSelectorPanel( UserContextInterface user, int mode )
    {
        super();
        setLayout( new BorderLayout() );
        DefaultMutableTreeNode top = new DefaultMutableTreeNode( "SAS Folders" );
        m_model = new DefaultTreeModel( top );
        m_tree = new JTree( m_model );
        try
        {
            MetadataInterface root = OMIServer.getServer().getObjectByPath( new PathUrl( "SBIP://METASERVER/(Folder)" ) );
            if ( root != null )
            {
                top.setUserObject( new Item( (Root) root.getRepositoryEntity(), "SAS Folders" ) );
                fill( top );
                // the root shows expanded from the start, so its folders are filled here, not on expanding
                for ( int i = 0; i < top.getChildCount(); i++ )
                    fill( (DefaultMutableTreeNode) top.getChildAt( i ) );
            }
        }
        catch ( Exception e )
        {
            top.add( new DefaultMutableTreeNode( e.getMessage() ) );
        }
        m_tree.addTreeWillExpandListener( new TreeWillExpandListener()
        {
            public void treeWillExpand( TreeExpansionEvent event )
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
                for ( int i = 0; i < node.getChildCount(); i++ )
                {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt( i );
                    if ( child.getChildCount() == 0 )
                        fill( child );
                }
            }

            public void treeWillCollapse( TreeExpansionEvent event )
            {
            }
        } );
        add( new JScrollPane( m_tree ), BorderLayout.CENTER );
    }

    /** Adds the folder's subfolders and objects below its node. */
    private void fill( DefaultMutableTreeNode node )
    {
        if ( !( node.getUserObject() instanceof Item ) || !( ( (Item) node.getUserObject() ).m_object instanceof Tree ) )
            return;
        Tree folder = (Tree) ( (Item) node.getUserObject() ).m_object;
        try
        {
            List subs = folder.getSubTrees();
            for ( int i = 0; i < subs.size(); i++ )
                node.add( new DefaultMutableTreeNode( new Item( (Root) subs.get( i ), null ) ) );
            List members = folder.getMembers();
            for ( int i = 0; i < members.size(); i++ )
                node.add( new DefaultMutableTreeNode( new Item( (Root) members.get( i ), null ), false ) );
        }
        catch ( Exception e )
        {
            node.add( new DefaultMutableTreeNode( e.getMessage() ) );
        }
        m_model.nodeStructureChanged( node );
    }

    public JTree getTree()
    {
        return m_tree;
    }

    /** Selects the object at the folder path ("/Shared Data/Libraries/Export") when it is in the tree. */
    public boolean selectPath( String path )
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_model.getRoot();
        String[] names = path.split( "/" );
        for ( int i = 0; i < names.length && node != null; i++ )
        {
            if ( names[i].length() == 0 )
                continue;
            if ( node.getChildCount() == 0 )
                fill( node );
            DefaultMutableTreeNode next = null;
            for ( int c = 0; c < node.getChildCount(); c++ )
            {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt( c );
                if ( child.toString().equals( names[i] ) )
                    next = child;
            }
            node = next;
        }
        if ( node == null )
            return false;
        m_tree.setSelectionPath( new TreePath( node.getPath() ) );
        return true;
    }

    public void setSelectionOptional( boolean optional )
    {
        m_selectionOptional = optional;
    }

    /** The selected object, or null. */
    public SimpleObject getSelectedObject()
    {
        TreePath path = m_tree.getSelectionPath();
        if ( path == null )
            return null;
        Object o = ( (DefaultMutableTreeNode) path.getLastPathComponent() ).getUserObject();
        if ( !( o instanceof Item ) )
            return null;
        Root object = ( (Item) o ).m_object;
        try
        {
            return new SimpleObjectImpl( object.getFQID(), object.getCMetadataType(), object.getName() );
        }
        catch ( java.rmi.RemoteException e )
        {
            return null;
        }
    }

    /** Saving checks that an object was chosen unless the selection is optional. */
    public boolean doDataExchange( boolean save )
    {
        return !save || m_selectionOptional || getSelectedObject() != null;
    }

    private static class Item
    {
        final Root m_object;
        final String m_label;

        Item( Root object, String label )
        {
            m_object = object;
            String l = label;
            if ( l == null )
            {
                try
                {
                    l = object.getName();
                }
                catch ( java.rmi.RemoteException e )
                {
                    l = "?";
                }
            }
            m_label = l;
        }

        public String toString()
        {
            return m_label;
        }
    }
}
