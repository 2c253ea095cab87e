/*
 * Tests the console's folder view against a reset metadata server. Each test starts a connected
 * console and gets a fresh object store from the workspace factory. It creates folders and objects
 * through that store, then checks the tree nodes, the table item lists and the context actions;
 * the console is exited after every test. Helpers reach the folder tree through view 1, top
 * folders by name, and store folders through a name query. Items are compared by their toString
 * text, in list order.
 */
package com.ralnoro.console.folderview.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.promotion.visuals.CopyPasteManager;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The folder view (view 1): the tree of the store's folders, a folder's contents with folders
 * first, metadata changed elsewhere, and Paste / Paste Special into a virtual folder.
 */
public class ConsoleFolderViewTest
{
    private MainConsole m_console;
    private MdFactory m_factory;
    private MdObjectStore m_store;

    @BeforeEach
    public void connect() throws Exception
    {
        // The reset comes before the console starts, so the console connects to the reset server
        // state.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        m_factory = Workspace.getMdFactory();
        // A new store for each test; create and storeFolder both go through it.
        m_store = m_factory.createObjectStore();
    }

    @AfterEach
    public void close() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    private ConsoleFolderTree tree()
    {
        // The cast requires that view 1 of the console is the folder tree.
        return (ConsoleFolderTree) m_console.getConsoleView( 1 ).getComponent();
    }

    private BIAbstractNode topFolder( String name )
    {
        return tree().getRootFolderNode( name );
    }

    private static List names( List items )
    {
        // Each item's toString is collected in list order, so the assertions compare display names
        // and their order.
        List names = new ArrayList();
        for ( int i = 0; i < items.size(); i++ )
        {
            names.add( items.get( i ).toString() );
        }
        return names;
    }

    private Tree storeFolder( String name ) throws Exception
    {
        // Takes the first match; if no folder has that name, get(0) throws. The name is placed as
        // given inside the quoted search.
        return (Tree) m_factory.getOMIUtil().getMetadataObjectsSubset( m_store, "A0000001.A5000001", "Tree", 392,
            "<XMLSELECT search=\"Tree[@Name='" + name + "']\"/>" ).get( 0 );
    }

    /** Creates an object (a folder when the type is Tree) in a folder, through its own store. */
    private Root create( String name, String type, Tree parent, String treeType ) throws Exception
    {
        Root object = m_factory.createComplexMetadataObject( m_store, null, name, type, "A0000001.A5000001", null );
        // A folder is given public type Folder and the passed tree type and is added as a subtree;
        // any other type is added as a member of the parent.
        if ( object instanceof Tree )
        {
            ( (Tree) object ).setPublicType( "Folder" );
            ( (Tree) object ).setTreeType( treeType );
            parent.getSubTrees().add( object );
        }
        else
        {
            parent.getMembers().add( object );
        }
        // Runs after the object has been added to its parent, so the update happens with the
        // object already placed in its folder.
        object.updateMetadataAll();
        return object;
    }

    @Test
    public void treeShowsFoldersAndTableListsFoldersFirst() throws Exception
    {
        Tree shared = storeFolder( "Shared Data" );
        create( "Alpha Library", "SASLibrary", shared, null );
        create( "Zeta", "Tree", shared, "BIP Folder" );

        BIAbstractNode root = (BIAbstractNode) tree().getModel().getRoot();
        assertEquals( "SAS Folders", root.getName() );
        // The root's children must match this exact list and order, so any other top folder in the
        // reset store fails this line.
        assertEquals( "[BILineage, Products, Shared Data, System, Users]", names( Collections.list( root.children() ) ).toString() );

        BIAbstractNode sharedNode = topFolder( "Shared Data" );
        TableView table = (TableView) sharedNode.getCustomView();
        // Zeta is listed before Alpha Library although it sorts later by name, because the table
        // puts folders first.
        assertEquals( "[Zeta, Alpha Library]", names( table._itemList ).toString() );
        assertTrue( table._itemList.get( 0 ) instanceof FolderItem );
        // Row 1 is the library, whose type column shows Library.
        assertEquals( "Library", new TableColumnType( sharedNode, table._itemList ).getDisplayValue( 1 ) );
        // Only the folder becomes a tree child; the library appears only in the table.
        assertEquals( "[Zeta]", names( Collections.list( sharedNode.children() ) ).toString() );
        // descending by name keeps folders and members apart: members come first, reversed
        TableSorter sorter = new TableSorter( table._itemList );
        sorter.setSortOrder( new int[] { 1 }, new int[] { -1 } );
        sorter.setComparators( new java.util.Comparator[] { new TableColumnName( sharedNode, table._itemList ).getComparator() } );
        // The rows follow the item list order, Zeta then Alpha Library, so order[0] being 1 puts
        // the library first after the descending sort.
        int[] order = sorter.sort( new Object[][] { { "Zeta" }, { "Alpha Library" } } );
        assertEquals( 1, order[0] );
    }

    private static JTabbedPane tabs( Container container )
    {
        // Searches depth-first and returns the first JTabbedPane found at any depth, or null when
        // none exists.
        for ( int i = 0; i < container.getComponentCount(); i++ )
        {
            Component c = container.getComponent( i );
            JTabbedPane found = c instanceof JTabbedPane ? (JTabbedPane) c
                : c instanceof Container ? tabs( (Container) c ) : null;
            if ( found != null )
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void selectingAFolderShowsItsContentsAndUpLevelSelectsItsParent() throws Exception
    {
        create( "Quarterly", "Tree", storeFolder( "Products" ), "BIP Folder" );
        final BIAbstractNode products = topFolder( "Products" );
        final BIAbstractNode quarterly = (BIAbstractNode) products.getChildAt( 0 );
        ConsoleFixture.onEdt( () -> {
            // Tab 1 is selected before the tree selection, both on the event thread; the
            // assertions below run after this block.
            tabs( m_console.getContentPane() ).setSelectedIndex( 1 );
            tree().setSelectionPath( quarterly.getTreePath() );
        } );
        assertEquals( quarterly, m_console.getCurrentNode() );
        assertEquals( quarterly.getCustomView().getComponent(), m_console.getRightSideComponent() );

        // Up Level, invoked with a null event, moves the current node from Quarterly to its
        // parent.
        ConsoleFixture.onEdt( () -> new com.ralnoro.console.visuals.UpLevelAction( tree() ).actionPerformed( null ) );
        assertEquals( products, m_console.getCurrentNode() );
        // Products holds only Quarterly, so the status line counts one object.
        assertEquals( "1 objects", m_console.getStatusLineText() );
    }

    @Test
    public void metadataCreatedChangedAndDeletedElsewhereShowsInTree() throws Exception
    {
        final BIAbstractNode sharedNode = topFolder( "Shared Data" );
        // Shared Data starts with no subfolders, which the counts below rely on.
        assertEquals( 0, sharedNode.getChildCount() );

        // Created through the test's own store rather than the console, yet the node's children
        // and item list must show it right away.
        final Root created = create( "Reports", "Tree", storeFolder( "Shared Data" ), "BIP Folder" );
        assertEquals( "[Reports]", names( Collections.list( sharedNode.children() ) ).toString() );
        assertEquals( "[Reports]", names( sharedNode._itemList ).toString() );

        // A rename written through the store must reach both the tree node text and the table
        // list.
        created.setName( "Monthly Reports" );
        created.updateMetadataAll();
        assertEquals( "Monthly Reports", sharedNode.getChildAt( 0 ).toString() );
        assertEquals( "[Monthly Reports]", names( sharedNode._itemList ).toString() );

        // Deletion through the factory must remove the folder from both the tree and the table.
        m_factory.deleteMetadataObject( created );
        assertEquals( 0, sharedNode.getChildCount() );
        assertEquals( 0, sharedNode._itemList.size() );
    }

    @Test
    public void pasteAndPasteSpecialIntoVirtualFolder() throws Exception
    {
        Root library = create( "Sales", "SASLibrary", storeFolder( "Shared Data" ), null );
        Tree virtual = (Tree) create( "Servers", "Tree", storeFolder( "System" ), "VirtualFolder" );
        BIAbstractNode systemNode = topFolder( "System" );
        final VirtualFolderNode virtualNode = (VirtualFolderNode) systemNode.getChildAt( 0 );
        // The library is wrapped by the server and copied before the context actions are read, so
        // both paste actions have something to paste.
        CopyPasteManager.copy( Collections.singletonList( OMIServer.getServer().wrap( library ) ) );

        List actions = virtualNode.getContextMenuActions();
        // Paste and Paste Special are expected as the first two context actions of a virtual
        // folder.
        assertTrue( actions.get( 0 ) instanceof ActionPaste );
        assertTrue( actions.get( 1 ) instanceof ActionPasteSpecial );
        ConsoleFixture.onEdt( () -> ( (Action) actions.get( 0 ) ).actionPerformed( null ) );
        assertEquals( "[Sales]", names( virtualNode._itemList ).toString() );

        // NO is queued as the answer to the next message dialog; after Paste Special, the list
        // shows a copy beside the original, sorted by name.
        MessageUtil.setTestAnswers( new int[] { JOptionPane.NO_OPTION } );
        ConsoleFixture.onEdt( () -> ( (Action) actions.get( 1 ) ).actionPerformed( null ) );
        assertEquals( "[Copy of Sales, Sales]", names( virtualNode._itemList ).toString() );
        // The virtual folder read back from the server has two members, so both pastes were
        // written, not only shown.
        assertEquals( 2, ( (Tree) OMIServer.getServer().locate( virtual.getFQID(), "Tree" ) ).getMembers().size() );
        assertNotNull( virtualNode.getIcon( 16 ) );
    }
}
