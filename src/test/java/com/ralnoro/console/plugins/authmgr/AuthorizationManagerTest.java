/*
 * Drives the Authorization Manager navigation plug-in inside a connected console and checks its
 * templates and resource trees. Before each test the metadata server is reset, the console logs in
 * and findPlugin locates the plug-in, so every test starts from the same two templates. The
 * helpers turn a node's children into an ordered list of names, which lets the assertions compare
 * whole lists. Property tabs are used in two ways: through the modal Properties dialog, driven
 * from a helper thread, or directly, with doDataExchange(false) before reading a tab and
 * doDataExchange(true) to save it.
 */
package com.ralnoro.console.plugins.authmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.authmgr.visuals.MdISecAdminPermissionsTab;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.console.visuals.PropertiesAction;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.plugins.common.MetadataDeleteAction;
import com.ralnoro.plugins.common.model.GenericMetaTableModel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Authorization Manager plug-in in the logged-in console, over the stand-in metadata server.
 */
public class AuthorizationManagerTest
{
    /**
     * The connected console for the current test; login replaces it and logoff exits it.
     */
    private MainConsole m_console;
    /**
     * Set by findPlugin to the last navigation plug-in that is a Plugin; the assertion in
     * findPlugin keeps it from staying null.
     */
    private Plugin m_plugin;

    @BeforeEach
    public void login() throws Exception
    {
        // Reset comes before the login, so the console reads the server's starting content and not
        // what an earlier test changed.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        findPlugin();
    }

    /**
     * Fires the console change on the event thread, then searches the navigation plug-ins for this
     * package's Plugin. It runs after the first login and again after a reconnect, because the
     * console may then list a different instance.
     */
    private void findPlugin() throws Exception
    {
        // the Connect action tells the plug-ins after the login
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        // Cleared first, so that after a reconnect the assertion cannot pass on the instance the
        // earlier login found.
        m_plugin = null;
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            if ( plugin instanceof Plugin )
            {
                m_plugin = (Plugin) plugin;
            }
        }
        assertNotNull( m_plugin, "the Authorization Manager loads after the login" );
        // Messages recorded during login are dropped, so later counts see only what the test
        // itself causes, such as the single confirmation in deletesATemplateAfterAsking.
        MessageUtil.getMessages().clear();
    }

    @AfterEach
    public void logoff() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    private ACTRootNode acts()
    {
        // The templates folder is the first child of the plug-in's root; the cast fails if that
        // order changes.
        return (ACTRootNode) m_plugin.getRootNode().getChildAt( 0 );
    }

    /**
     * Collects the names in child order, for example [Default ACT, SAS Administrator Settings] for
     * the templates folder, so List.of comparisons check both the content and the order.
     */
    private List names( NodeInterface parent )
    {
        List names = new ArrayList();
        for ( int i = 0; i < parent.getChildCount(); i++ )
        {
            names.add( ( (NodeInterface) parent.getChildAt( i ) ).getName() );
        }
        return names;
    }

    private NodeInterface child( NodeInterface parent, String name )
    {
        // Finds the first child with that name; a missing name yields null, and the caller's next
        // call on it then fails with a NullPointerException rather than an assertion message.
        int index = names( parent ).indexOf( name );
        return index < 0 ? null : (NodeInterface) parent.getChildAt( index );
    }

    @Test
    public void listsTheTemplatesAndMarksTheRepositoryACT()
    {
        assertEquals( "Authorization Manager", m_plugin.getAbout().getFormalName() );
        assertEquals( List.of( "Default ACT", "SAS Administrator Settings" ), names( acts() ) );
        // The list view shows one row for each of the two template nodes.
        assertEquals( 2, acts().getListViewData().getRowCount() );
        // In the starting content the first template is the repository ACT and the second is not;
        // setsAndClearsTheRepositoryACT depends on this.
        assertTrue( ( (ACTNode) acts().getChildAt( 0 ) ).isReposACT() );
        assertFalse( ( (ACTNode) acts().getChildAt( 1 ) ).isReposACT() );
    }

    @Test
    public void newTemplateIsSavedAndListed() throws Exception
    {
        // The first toolbar action of the templates folder is New; the cast fails if another
        // action comes first.
        ACTNewAction action = (ACTNewAction) acts().getToolBarActions().get( 0 );
        // The watcher is started before the action because the modal dialog blocks the event
        // thread; join then waits until it has pressed OK.
        Thread ok = ConsoleFixture.pressWhenShown( "OK" );
        ConsoleFixture.onEdt( () -> action.actionPerformed( null ) );
        ok.join();
        // The new template is added after the existing ones, under its default name.
        assertEquals( List.of( "Default ACT", "SAS Administrator Settings", "New Access Control Template" ),
                      names( acts() ) );
    }

    @Test
    public void nameDescriptionUsersAndPermissionsAreSavedInOneOk() throws Exception
    {
        ACTNode act = (ACTNode) acts().getChildAt( 1 );
        // Properties on the template's tree node: General and Users and Permissions, one OK
        PropertiesAction properties = PropertiesAction.forNode( m_console, act );
        // The tabs are taken by position: 0 is General and 1 is the users tab, whose name the next
        // assertion checks.
        WAPropertyTab general = (WAPropertyTab) properties.getTabs().get( 0 );
        MdISecAdminPermissionsTab users = (MdISecAdminPermissionsTab) properties.getTabs().get( 1 );
        assertEquals( "Users and Permissions", users.getName() );
        // Everything is edited in one dialog session. The General tab's text fields at component
        // positions 1 and 3 take the name and the description, and the users tab gains a PUBLIC
        // entry with ReadMetadata set to D. A single OK must therefore save both tabs.
        Thread ok = ConsoleFixture.onDialog( "Properties", d -> {
            ( (JTextField) general.getComponent( 1 ) ).setText( "Admin Settings" );
            ( (JTextField) general.getComponent( 3 ) ).setText( "Administrators only" );
            users.addIdentity( "IdentityGroup", "PUBLIC", "PUBLIC" );
            users.setExplicit( "IdentityGroup/PUBLIC", "ReadMetadata", "D" );
            ConsoleFixture.find( d, JButton.class, "OK" ).doClick();
        } );
        // Opens the dialog; the onDialog thread does the edits and the OK while it is showing.
        ConsoleFixture.onEdt( () -> properties.actionPerformed( null ) );
        ok.join();

        assertEquals( List.of( "Default ACT", "Admin Settings" ), names( acts() ) );
        ACTNode saved = (ACTNode) acts().getChildAt( 1 );
        assertEquals( "Administrators only", saved.getDesc() );
        // A new tab from the saved node is loaded with doDataExchange(false), so the values come
        // from what was stored and not from the dialog's tab.
        MdISecAdminPermissionsTab again = (MdISecAdminPermissionsTab) saved.getPropertyTabs().get( 1 );
        again.doDataExchange( false );
        assertEquals( "D", again.getExplicit( "IdentityGroup/PUBLIC", "ReadMetadata" ) );
        // The administrators' existing Administer grant is still there next to the new PUBLIC
        // deny.
        assertEquals( "G", again.getExplicit( "IdentityGroup/SAS Administrators", "Administer" ) );
    }

    /**
     * Running Set Repository ACT on the second template moves the mark from the first template to
     * it. Running it again on the template that now holds the mark removes it, which leaves no
     * template marked.
     */
    @Test
    public void setsAndClearsTheRepositoryACT()
    {
        ( (ACTNode) acts().getChildAt( 1 ) ).getSetReposACTAction().actionPerformed( null );
        assertFalse( ( (ACTNode) acts().getChildAt( 0 ) ).isReposACT(), "the old repository ACT is cleared" );
        assertTrue( ( (ACTNode) acts().getChildAt( 1 ) ).isReposACT() );

        ( (ACTNode) acts().getChildAt( 1 ) ).getSetReposACTAction().actionPerformed( null );
        assertFalse( ( (ACTNode) acts().getChildAt( 1 ) ).isReposACT() );
    }

    @Test
    public void deletesATemplateAfterAsking()
    {
        ACTNode act = (ACTNode) acts().getChildAt( 1 );
        // Runs every MetadataDeleteAction in the template's context menu; if there is none,
        // nothing is deleted and the assertions below fail.
        for ( Object action : act.getContextMenuActions() )
        {
            if ( action instanceof MetadataDeleteAction )
            {
                ( (MetadataDeleteAction) action ).actionPerformed( null );
            }
        }
        // Exactly one message is recorded (the question), yet the template is still deleted, as
        // the next assertion shows.
        assertEquals( 1, MessageUtil.getMessages().size(), "the delete asks first" );
        assertEquals( List.of( "Default ACT" ), names( acts() ) );
    }

    @Test
    public void browsesResourcesByApplicationLocationAndType()
    {
        // The resources folder is the root's second child, and its children by position are by
        // application (0), by location (1) and by type (2).
        NodeInterface resources = (NodeInterface) m_plugin.getRootNode().getChildAt( 1 );
        NodeInterface byApplication = (NodeInterface) resources.getChildAt( 0 );
        NodeInterface folders = child( byApplication, "BIP Service" );
        assertTrue( names( byApplication ).contains( "Management Console 9.4" ) );
        NodeInterface bipTree = child( folders, "BIP Tree" );
        assertTrue( names( bipTree ).contains( "Shared Data" ) );

        NodeInterface byType = (NodeInterface) resources.getChildAt( 2 );
        NodeInterface actType = child( byType, "AccessControlTemplate" );
        // The AccessControlTemplate type lists the two starting templates.
        assertEquals( 2, actType.getListViewData().getRowCount() );

        NodeInterface byLocation = (NodeInterface) resources.getChildAt( 1 );
        assertTrue( names( byLocation ).containsAll( List.of( "SASApp", "SASMeta" ) ), "the server contexts" );
        // By location shows exactly one list row for each child node.
        assertEquals( byLocation.getChildCount(), byLocation.getListViewData().getRowCount() );
    }

    @Test
    public void newApplicationServerIsShownOnceByLocation() throws Exception
    {
        NodeInterface byLocation = (NodeInterface) ( (NodeInterface) m_plugin.getRootNode().getChildAt( 1 ) ).getChildAt( 1 );
        // The node is expanded first, so its children are rows of the console tree, and a node
        // added twice would show up twice in the row scan below.
        ConsoleFixture.onEdt( () -> m_console.getTree().expandPath( byLocation.getTreePath() ) );
        // an application server holding its logical server, as the Server Manager's New Server writes it
        MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        // The part of the default repository's FQID after its first nine characters is what
        // createComplexMetadataObject takes as its repository argument here.
        String repos = m_console.getDefaultRepository().getFQID().substring( 9 );
        DeployedComponent context = (DeployedComponent) Workspace.getMdFactory()
            .createComplexMetadataObject( store, null, "Reports", "ServerContext", repos, null );
        // The logical server becomes a using component of the context, and updateMetadataAll
        // writes the context together with it.
        context.getUsingComponents().add( Workspace.getMdFactory()
            .createComplexMetadataObject( store, null, "Reports - Logical Server", "LogicalServer", repos, null ) );
        context.updateMetadataAll();

        // Reads the label of every visible row on the event thread, which includes the children of
        // the expanded by-location node.
        List rows = new ArrayList();
        ConsoleFixture.onEdt( () -> {
            for ( int i = 0; i < m_console.getTree().getRowCount(); i++ )
            {
                rows.add( String.valueOf( m_console.getTree().getPathForRow( i ).getLastPathComponent() ) );
            }
        } );
        // The new context must appear exactly once; the row list is the failure message, so a
        // duplicate is easy to see.
        assertEquals( 1, java.util.Collections.frequency( rows, "Reports" ), rows.toString() );
    }

    @Test
    public void authorizationTabOfAnotherObjectSavesAChange() throws Exception
    {
        NodeInterface resources = (NodeInterface) m_plugin.getRootNode().getChildAt( 1 );
        NodeInterface folders = child( (NodeInterface) resources.getChildAt( 0 ), "BIP Service" );
        NodeInterface shared = child( child( folders, "BIP Tree" ), "Shared Data" );
        // Properties on the folder's row in the list view of its parent
        GenericMetaTableModel rows = (GenericMetaTableModel) child( folders, "BIP Tree" ).getListViewData();
        // Scans every row and keeps the last one whose column 1 is Shared Data; if no row matches,
        // row stays null.
        ElementInterface row = null;
        for ( int i = 0; i < rows.getRowCount(); i++ )
        {
            row = "Shared Data".equals( rows.getValueAt( i, 1 ) ) ? (ElementInterface) rows.getObjectAt( i ) : row;
        }
        MdISecAdminPermissionsTab tab = null;
        // Keeps the last permissions tab among the element's property tabs; null if there is none.
        for ( Object t : PropertiesAction.forElement( m_console, row ).getTabs() )
        {
            tab = t instanceof MdISecAdminPermissionsTab ? (MdISecAdminPermissionsTab) t : tab;
        }
        assertEquals( "Authorization", tab.getName() );
        // Before any change, PUBLIC's ReadMetadata is granted only through the repository ACT, so
        // the explicit value is still unset.
        assertEquals( "G", tab.getEffective( "IdentityGroup/PUBLIC", "ReadMetadata" ), "the repository ACT grants" );
        tab.setExplicit( "IdentityGroup/PUBLIC", "ReadMetadata", "D" );
        // doDataExchange(true) writes the explicit deny and returns true when it succeeds.
        assertTrue( tab.doDataExchange( true ) );

        // A tab newly obtained from the plug-in for the tree node must show the deny that was
        // saved through the list row's Properties.
        MdISecAdminPermissionsTab again = (MdISecAdminPermissionsTab) m_plugin.getPropertyTabs( shared ).get( 0 );
        assertEquals( "D", again.getExplicit( "IdentityGroup/PUBLIC", "ReadMetadata" ) );
        // Once PUBLIC has an explicit D, its effective value is D even though the ACT grants G.
        assertEquals( "D", again.getEffective( "IdentityGroup/PUBLIC", "ReadMetadata" ), "explicit beats the ACT" );
    }

    @Test
    public void identityRemovedAndAddedAgainLosesItsExplicitPermissionsOnSave() throws Exception
    {
        // The template's users tab is loaded, and the administrators group is removed and added
        // again in the same session. After the save, a newly loaded tab shows an empty explicit
        // Administer value, so re-adding does not bring back the earlier grant.
        MdISecAdminPermissionsTab users = (MdISecAdminPermissionsTab) ( (ACTNode) acts().getChildAt( 1 ) ).getPropertyTabs().get( 1 );
        users.doDataExchange( false );
        assertEquals( "G", users.getExplicit( "IdentityGroup/SAS Administrators", "Administer" ) );
        users.removeIdentity( "IdentityGroup/SAS Administrators" );
        users.addIdentity( "IdentityGroup", "SAS Administrators", "SAS Administrators" );
        assertTrue( users.doDataExchange( true ) );

        MdISecAdminPermissionsTab again = (MdISecAdminPermissionsTab) ( (ACTNode) acts().getChildAt( 1 ) ).getPropertyTabs().get( 1 );
        again.doDataExchange( false );
        assertEquals( "", again.getExplicit( "IdentityGroup/SAS Administrators", "Administer" ) );
    }

    @Test
    public void loggingOnAgainShowsTheTemplatesAgain() throws Exception
    {
        // Both disconnect and reconnect run on the event thread, and findPlugin then finds the
        // plug-in from the new login and checks that it loaded.
        ConsoleFixture.onEdt( () -> m_console.disconnect() );
        ConsoleFixture.onEdt( () -> m_console.connectToRepositoryServer( ConsoleFixture.USER, ConsoleFixture.PASSWORD ) );
        findPlugin();
        assertEquals( List.of( "Default ACT", "SAS Administrator Settings" ), names( acts() ) );
    }
}
