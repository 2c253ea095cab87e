/*
 * Drives the logged-in console to the Properties of the Shared Data folder node in the
 * Authorization Manager's tree and checks the inheritance tab that the inheritance plug-in adds
 * there. Setup resets the metadata server, starts a connected console and fires console change 3
 * on the event thread. It then finds the BIP Tree and Shared Data nodes by name and keeps the
 * inheritance tab. Each test reads that tab's InheritanceTree or the Authorization tabs of those
 * two nodes. The console and the nodes are rebuilt before each test and the console is exited
 * after it, so no test sees another's state.
 */
package com.ralnoro.console.plugins.inheritance.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.authmgr.visuals.MdISecAdminPermissionsTab;
import com.ralnoro.console.plugins.inheritance.tree.Plugin;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.PropertiesAction;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.workspace.WAPropertyDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The inheritance tab that the inheritance plug-in adds to property sheets, on a folder that the
 * Authorization Manager shows.
 */
public class InheritanceTabTest
{
    /**
     * The connected console each test works in; it is created in openTab and exited in logoff.
     */
    private MainConsole m_console;
    /**
     * Found by name in setup; stays null if the Authorization Manager is not among the navigation
     * plug-ins.
     */
    private NodeInterface m_bipTree;
    private NodeInterface m_sharedData;
    /**
     * Stays null when no tab of the inheritance type is offered; find(m_tab) in the tests then has
     * no container to search.
     */
    private MdRsrcSecurityInheritanceTreeTab m_tab;

    @BeforeEach
    public void openTab() throws Exception
    {
        // Resets the server so permissions set by one test do not carry into the next.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // The inheritance plug-in is looked for only after this event, and the assertion below
        // expects it loaded by then.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        Plugin inheritance = null;
        for ( Object plugin : m_console.getExtensionPlugins() )
        {
            // Keeps the last extension plug-in that is an inheritance Plugin; null when none is.
            inheritance = plugin instanceof Plugin ? (Plugin) plugin : inheritance;
        }
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            // Fully qualified because the imported inheritance Plugin has the same simple name.
            if ( plugin instanceof com.ralnoro.console.plugins.authmgr.Plugin )
            {
                // Fixed indexes: the root's child 1, then that node's child 0, must lead to the
                // node holding BIP Service, or the by-name lookups below get null.
                NodeInterface resources = (NodeInterface) ( (com.ralnoro.console.plugins.authmgr.Plugin) plugin )
                    .getRootNode().getChildAt( 1 );
                m_bipTree = child( child( (NodeInterface) resources.getChildAt( 0 ), "BIP Service" ), "BIP Tree" );
                m_sharedData = child( m_bipTree, "Shared Data" );
            }
        }
        assertNotNull( inheritance, "the inheritance plug-in loads after the login" );
        // the tabs of Properties on the folder's tree node
        for ( Object tab : PropertiesAction.forNode( m_console, m_sharedData ).getTabs() )
        {
            // Keeps the last inheritance tab among the Properties tabs of Shared Data.
            m_tab = tab instanceof MdRsrcSecurityInheritanceTreeTab ? (MdRsrcSecurityInheritanceTreeTab) tab : m_tab;
        }
    }

    @AfterEach
    public void logoff() throws Exception
    {
        // Shuts the console down so the next openTab starts from a fresh one.
        ConsoleFixture.exit( m_console );
    }

    /**
     * Searches direct children only, by exact case-sensitive name; the first match wins, and null
     * comes back when none matches, as for a node with zero children.
     */
    private static NodeInterface child( NodeInterface parent, String name )
    {
        for ( int i = 0; i < parent.getChildCount(); i++ )
        {
            if ( name.equals( ( (NodeInterface) parent.getChildAt( i ) ).getName() ) )
            {
                return (NodeInterface) parent.getChildAt( i );
            }
        }
        return null;
    }

    /** The Authorization tab of Properties on the node. */
    private MdISecAdminPermissionsTab authorization( NodeInterface node )
    {
        MdISecAdminPermissionsTab found = null;
        for ( Object tab : PropertiesAction.forNode( m_console, node ).getTabs() )
        {
            // Keeps the last Authorization tab, so the result is null when the node's Properties
            // offer none.
            found = tab instanceof MdISecAdminPermissionsTab ? (MdISecAdminPermissionsTab) tab : found;
        }
        return found;
    }

    /**
     * Depth-first search, in component order, for the first InheritanceTree below the container;
     * null if none. A nested container that holds the tree is searched twice, once to test and
     * once to return.
     */
    private static InheritanceTree find( Container container )
    {
        for ( Component c : container.getComponents() )
        {
            if ( c instanceof InheritanceTree )
            {
                return (InheritanceTree) c;
            }
            if ( c instanceof Container && find( (Container) c ) != null )
            {
                return find( (Container) c );
            }
        }
        return null;
    }

    @Test
    public void showsTheParentsByTheContainmentRules()
    {
        TreeModel model = find( m_tab ).getModel();
        Object root = model.getRoot();
        assertEquals( "Shared Data", ( (MetadataObjectNode) root ).getDisplayName() );
        // Child 0 of the root is an association node whose toString names the relation, and its
        // child 0 is the parent object.
        Object association = model.getChild( root, 0 );
        assertEquals( "ParentTree", association.toString() );
        MetadataObjectNode parent = (MetadataObjectNode) model.getChild( association, 0 );
        assertEquals( "BIP Tree", parent.getDisplayName() );
        // Exactly one child of the root, so ParentTree is the only association listed.
        assertEquals( 1, model.getChildCount( root ), "a Tree ignores the rules of Root (its Trees)" );
    }

    @Test
    public void effectivePermissionsInheritFromTheParentsItShows() throws Exception
    {
        // BIP Tree is the parent that the tab shows for Shared Data
        MdISecAdminPermissionsTab parent = authorization( m_bipTree );
        // Gives SASUSERS an explicit G for Write on BIP Tree; doDataExchange(true) saves the tab
        // and must return true.
        parent.setExplicit( "IdentityGroup/SASUSERS", "Write", "G" );
        assertTrue( parent.doDataExchange( true ) );

        MdISecAdminPermissionsTab folder = authorization( m_sharedData );
        // Shared Data holds no explicit setting, read as an empty string, so its effective G can
        // only come from BIP Tree; PUBLIC, given nothing, reads D.
        assertEquals( "", folder.getExplicit( "IdentityGroup/SASUSERS", "Write" ) );
        assertEquals( "G", folder.getEffective( "IdentityGroup/SASUSERS", "Write" ), "inherited from BIP Tree" );
        assertEquals( "D", folder.getEffective( "IdentityGroup/PUBLIC", "Write" ) );
    }

    @Test
    public void showsThePropertiesOfANodeOfTheTree() throws Exception
    {
        JTree tree = find( m_tab );
        // The same path as in the first test: root, its first association, and that association's
        // first child.
        MetadataObjectNode parent = (MetadataObjectNode) tree.getModel().getChild(
            tree.getModel().getChild( tree.getModel().getRoot(), 0 ), 0 );
        // The reader fills the list, and the test reads it only after join(), which makes the
        // reader's writes visible.
        List tabs = new ArrayList();
        // A separate thread because the dialog is opened from inside onEdt; the reader polls up to
        // 200 times, 50 ms apart (about 10 s), and leaves the list empty if no dialog shows.
        Thread reader = new Thread( () -> {
            for ( int tries = 0; tries < 200 && tabs.isEmpty(); tries++ )
            {
                for ( Window w : Window.getWindows() )
                {
                    if ( w instanceof WAPropertyDialog && w.isShowing() )
                    {
                        WAPropertyDialog dialog = (WAPropertyDialog) w;
                        for ( Object tab : dialog.getTabs() )
                        {
                            tabs.add( ( (Component) tab ).getName() );
                        }
                        // Cancels rather than confirms, so nothing is saved from the dialog and
                        // the action can return.
                        dialog.onCancel();
                    }
                }
                try
                {
                    Thread.sleep( 50 );
                }
                catch ( InterruptedException e )
                {
                    return;
                }
            }
        } );
        reader.start();
        // Runs the tree's property action for the BIP Tree node on the event thread, with a null
        // event.
        ConsoleFixture.onEdt( () -> new InheritanceTree.PropertyAction( (InheritanceTree) tree, parent ).actionPerformed( null ) );
        reader.join();
        // Tab component names, in order: the property dialog of a metadata node shows exactly
        // these two.
        assertEquals( List.of( "General", "Authorization" ), tabs );
    }
}
