/*
 * Exercises the Server Manager navigation plug-in inside a connected console. Before each test the
 * metadata server is reset, the console is started and a console change is fired, and the Plugin
 * is picked from the navigation plug-ins. Tests walk the tree by node names and pick menu, row or
 * tool-bar actions by label, then run them directly or on the event dispatch thread. Results are
 * checked on node tabs, on managed server objects, in metadata read back through the factory, and
 * in the shared MessageUtil list, which login clears. Dialogs are answered from helper threads
 * started before the action that raises them.
 */
package com.ralnoro.console.plugins.servers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.actions.EditOptionAction;
import com.ralnoro.console.plugins.servers.visuals.ManagedCategoriesPanel;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.administrator.ServerAdministratorInterface;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Server Manager plug-in in the logged-in console, over the servers of the stand-in
 * metadata server and the in-process running servers.
 */
public class ServersPluginTest
{
    /**
     * Set anew by login before every test and passed to ConsoleFixture.exit after it.
     */
    private MainConsole m_console;
    /**
     * The Server Manager plug-in found among the console's navigation plug-ins; every tree walk in
     * this class starts at its root node.
     */
    private Plugin m_plugin;

    @BeforeEach
    public void login() throws Exception
    {
        // Called before the console starts, so the console reads the servers only after the reset
        // and each test begins from the same metadata.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // as the Connect action does after a login
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        // When several navigation plug-ins are Plugin instances the last one is kept; the
        // assertion below fails the test when there is none.
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            if ( plugin instanceof Plugin )
            {
                m_plugin = (Plugin) plugin;
            }
        }
        assertNotNull( m_plugin, "the Server Manager loads after the login" );
        // Drops messages logged while the console started, so assertions on
        // MessageUtil.getMessages see only what the test's own actions report, for example exactly
        // two success lines after two Validate runs.
        MessageUtil.getMessages().clear();
    }

    @AfterEach
    public void exit() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    /** The tree node reached through these names from the plug-in's root. */
    private ServerNode node( String... names )
    {
        TreeNode node = (TreeNode) m_plugin.getRootNode();
        for ( String name : names )
        {
            // Each name selects a child of the node reached so far by NodeInterface.getName; when
            // several children share a name the last one wins, and a missing name fails the test
            // naming the parent. The final cast means every path must end on a ServerNode.
            TreeNode found = null;
            for ( int i = 0; i < node.getChildCount(); i++ )
            {
                if ( name.equals( ( (NodeInterface) node.getChildAt( i ) ).getName() ) )
                {
                    found = node.getChildAt( i );
                }
            }
            assertNotNull( found, name + " is shown under " + node );
            node = found;
        }
        return (ServerNode) node;
    }

    /**
     * Matches the action's NAME after removing every ampersand, so a label E&dit matches Edit;
     * null entries are skipped. Returns null when nothing matches, so a caller that calls
     * isEnabled on the result fails with a NullPointerException rather than an assertion message.
     */
    private static Action action( List actions, String name )
    {
        for ( Object action : actions )
        {
            if ( action != null && name.equals( String.valueOf( ( (Action) action ).getValue( Action.NAME ) ).replace( "&", "" ) ) )
            {
                return (Action) action;
            }
        }
        return null;
    }

    /**
     * Calls actionPerformed directly on the calling thread with an ACTION_PERFORMED event whose
     * source is the action and whose command is empty; tests wrap it in onEdt where the action
     * must run as a menu would run it.
     */
    private static void run( Action action )
    {
        action.actionPerformed( new ActionEvent( action, ActionEvent.ACTION_PERFORMED, "" ) );
    }

    /**
     * Answers the next input dialog with this value, from another thread, a second after it shows
     * (when a progress dialog has opened too); focused tells whether the question then had the focus.
     */
    private static void answerInput( final String value, final boolean[] focused )
    {
        new Thread( () -> {
            // Polls every 50 ms for at most 200 rounds, about ten seconds. shown counts each
            // sighting of a showing option pane across polls, so the answer comes on the 21st
            // sighting, roughly one second after the pane first shows (20 sleeps of 50 ms). If no
            // pane shows in time the thread ends without answering, and an interrupt ends it at
            // once.
            for ( int tries = 0, shown = 0; tries < 200; tries++ )
            {
                for ( java.awt.Window window : java.awt.Window.getWindows() )
                {
                    javax.swing.JOptionPane pane = window.isShowing() ? find( window, javax.swing.JOptionPane.class ) : null;
                    if ( pane != null && ++shown > 20 )
                    {
                        // Focus is recorded before answering, because setting the value ends the
                        // dialog.
                        focused[0] = window.isFocused();
                        // The input value is filled before setValue with OK_OPTION, so the answer
                        // is already in place when the pane reports the OK press.
                        pane.setInputValue( value );
                        pane.setValue( Integer.valueOf( javax.swing.JOptionPane.OK_OPTION ) );
                        return;
                    }
                }
                try
                {
                    Thread.sleep( 50 );
                }
                catch ( InterruptedException ex )
                {
                    return;
                }
            }
        } ).start();
    }

    /**
     * Generic depth-first search returning the first component of the type below container,
     * testing each child before descending into it; null when none exists.
     */
    private static <T> T find( java.awt.Container container, Class<T> type )
    {
        for ( java.awt.Component child : container.getComponents() )
        {
            if ( type.isInstance( child ) )
            {
                return type.cast( child );
            }
            if ( child instanceof java.awt.Container )
            {
                T found = find( (java.awt.Container) child, type );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object cell( CustomTableInterface table, int row, int column )
    {
        // Reads through the JTable's model, so row and column are model indices; the table must be
        // a CustomTablePane or the cast fails.
        return ( (CustomTablePane) table ).getTable().getModel().getValueAt( row, column );
    }

    @Test
    public void browseShowsContextsServersConnectionsAndHosts() throws Exception
    {
        // Only checks that the spawner node sits directly under the root; node fails the test
        // otherwise.
        node( "Object Spawner - localhost" );
        int servers = ( (TreeNode) m_plugin.getRootNode() ).getChildCount();
        ManagedCategoriesPanel rootView = (ManagedCategoriesPanel) ( (RootNode) m_plugin.getRootNode() ).getCustomView();
        // The Servers tab of the root's view must list one row per child of the root node.
        assertEquals( servers, ( (CustomTablePane) rootView.getServersPanel().getTable() ).getRowCount(), "the Servers tab lists them too" );
        ServerNode metadataServer = node( "SASMeta", "SASMeta - Logical Metadata Server", "SASMeta - Metadata Server" );
        // selected in the console's tree, the server shows its tabs on the right
        java.util.LinkedList<Object> path = new java.util.LinkedList<>();
        // Walks up from the server to the root, prepending each node, because TreePath expects the
        // root first.
        for ( TreeNode n = metadataServer; n != null; n = n.getParent() )
        {
            path.addFirst( n );
        }
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( new javax.swing.tree.TreePath( path.toArray() ) ) );
        // Selecting the node makes the console show that node's view, which is then read back from
        // m_console rather than from the node.
        ManagedCategoriesPanel panel = (ManagedCategoriesPanel) m_console.getCustomView();
        CustomTableInterface connections = panel.getConnectionsPanel().getTable();
        assertEquals( 1, ( (CustomTablePane) connections ).getRowCount() );
        // Column 2 of the connections table holds the port; String.valueOf compares it as text
        // whatever type the model returns.
        assertEquals( "8561", String.valueOf( cell( connections, 0, 2 ) ) );
        // Index 1 of the connection's property tabs must be the Connection view.
        assertTrue( com.ralnoro.console.visuals.PropertiesAction.forElement( m_console,
            (ConnectionItem) metadataServer.getConnectionItemsList().get( 0 ) ).getTabs().get( 1 )
            instanceof com.ralnoro.workspace.mgmt.visuals.ConnectionPropertyView, "a connection's properties have a Connection tab" );
        ServerNode workspace = node( "SASApp", "SASApp - Logical Workspace Server", "SASApp - Workspace Server" );
        assertEquals( 1, workspace.getChildCount(), "a spawned server shows its hosts" );
        assertEquals( "localhost", ( (NodeInterface) workspace.getChildAt( 0 ) ).getName() );
        ManagedCategoriesPanel wsPanel = (ManagedCategoriesPanel) workspace.getCustomView();
        assertEquals( 1, ( (CustomTablePane) wsPanel.getHostsPanel().getTable() ).getRowCount() );
    }

    @Test
    public void connectAndDisconnectServer() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        // The node's view is built before its actions are read, as each test here does before
        // running node actions.
        olap.getCustomView();
        // The same List is used after running actions, so the isEnabled checks see the same Action
        // objects change as the connection comes and goes.
        List actions = olap.getContextMenuActions();
        Action connect = action( actions, "Connect" );
        assertTrue( connect.isEnabled() );
        assertFalse( action( actions, "Disconnect" ).isEnabled() );
        run( connect );
        ServerInterface server = (ServerInterface) olap.getManagedServer();
        // Connect leaves a connection on the managed server; after Disconnect it is null and
        // Connect is enabled again.
        assertNotNull( server.getServerConnection() );
        assertFalse( connect.isEnabled() );
        run( action( actions, "Disconnect" ) );
        assertEquals( null, server.getServerConnection() );
        assertTrue( connect.isEnabled() );
    }

    @Test
    public void administerObjectSpawnerByItsState() throws Exception
    {
        // The spawner's own server component is its child named localhost.
        ServerComponentNode spawner = (ServerComponentNode) node( "Object Spawner - localhost", "localhost" );
        spawner.getCustomView();
        List actions = spawner.getContextMenuActions();
        // Pause is disabled until Connect runs.
        assertFalse( action( actions, "Pause" ).isEnabled(), "administration needs a connection" );
        run( action( actions, "Connect" ) );
        ServerAdministratorInterface admin = (ServerAdministratorInterface) spawner.getManagedServer();
        // States expected after each step: Pause gives Paused, Resume then Refresh Spawner gives
        // Running, Quiesce gives DeferredStop, and Stop gives Stopped.
        run( action( actions, "Pause" ) );
        assertEquals( "Paused", admin.getState() );
        assertTrue( action( actions, "Resume" ).isEnabled() );
        run( action( actions, "Resume" ) );
        run( action( actions, "Refresh Spawner" ) );
        assertEquals( "Running", admin.getState() );
        run( action( actions, "Quiesce" ) );
        assertEquals( "DeferredStop", admin.getState() );
        run( action( actions, "Stop" ) );
        assertEquals( "Stopped", admin.getState() );
        // The stop is also reported in the shared messages, which login cleared before this test.
        assertTrue( MessageUtil.getMessages().toString().contains( "has stopped" ), "the stop is reported" );
    }

    /** The panel of this class among the tabs of a node's view. */
    private static <T> T panel( ManagedCategoriesPanel view, Class<T> type )
    {
        // First match in getPanels order; null when the view has no tab of that class.
        for ( Object panel : view.getPanels() )
        {
            if ( type.isInstance( panel ) )
            {
                return type.cast( panel );
            }
        }
        return null;
    }

    /** The row actions of a table pane with its first row selected. */
    private static List rowActions( Object tableView ) throws Exception
    {
        // Row 0 is selected on the event dispatch thread before the actions are read, so the pane
        // offers that row's actions; the table must have at least one row.
        CustomTablePane table = (CustomTablePane) ( (com.ralnoro.console.plugins.CustomViewInterface) tableView ).getComponent();
        ConsoleFixture.onEdt( () -> table.selectRow( 0 ) );
        return table.getContextMenuActions();
    }

    @Test
    public void validateServerAndLogicalServer() throws Exception
    {
        ServerNode logical = node( "SASApp", "SASApp - Logical OLAP Server" );
        logical.getCustomView();
        // Validate runs on the logical server and then on its server; each adds one success
        // message, so two appear in that order.
        run( action( logical.getContextMenuActions(), "Validate" ) );
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        olap.getCustomView();
        run( action( olap.getContextMenuActions(), "Validate" ) );
        assertEquals( "[Validation was successful., Validation was successful.]", MessageUtil.getMessages().toString() );
    }

    @Test
    public void testConnectionOfServer() throws Exception
    {
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) node( "SASMeta", "SASMeta - Logical Metadata Server",
                                                                      "SASMeta - Metadata Server" ).getCustomView();
        // The first connection row of the metadata server; the workspace server below is tested
        // the same way, and both must report success.
        run( action( rowActions( view.getConnectionsPanel() ), "Test Connection" ) );
        // a spawned server is tested through a platform connection to its logical server
        ManagedCategoriesPanel workspace = (ManagedCategoriesPanel) node( "SASApp", "SASApp - Logical Workspace Server",
                                                                           "SASApp - Workspace Server" ).getCustomView();
        run( action( rowActions( workspace.getConnectionsPanel() ), "Test Connection" ) );
        assertEquals( "[The connection test was successful., The connection test was successful.]", MessageUtil.getMessages().toString() );
    }

    @Test
    public void clientsSessionsAndEndSession() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) olap.getCustomView();
        run( action( olap.getContextMenuActions(), "Connect" ) );
        // Connecting makes the server list this console's own connection: one client whose column
        // 1 is the fixture's user.
        CustomTablePane clients = (CustomTablePane) panel( view, com.ralnoro.console.plugins.servers.visuals.ClientsPanel.class ).getComponent();
        assertEquals( 1, clients.getRowCount() );
        assertEquals( ConsoleFixture.USER, cell( clients, 0, 1 ) );
        Object sessions = panel( view, com.ralnoro.console.plugins.servers.visuals.SessionsPanel.class );
        assertEquals( 1, ( (CustomTablePane) ( (com.ralnoro.console.plugins.CustomViewInterface) sessions ).getComponent() ).getRowCount() );
        // The first client and the first session are each opened in properties; tab 0 is their
        // General tab, and doDataExchange(false) fills it from the element and must return true.
        for ( Object item : new Object[] { olap.getClients()[0], olap.getSessions()[0] } )
        {
            // the read-only General tab of a client and of a session
            com.ralnoro.workspace.WAPropertyTab tab = (com.ralnoro.workspace.WAPropertyTab)
                com.ralnoro.console.visuals.PropertiesAction.forElement( m_console, (com.ralnoro.console.plugins.ElementInterface) item ).getTabs().get( 0 );
            ConsoleFixture.onEdt( () -> {
                try
                {
                    assertTrue( tab.doDataExchange( false ) );
                }
                catch ( Exception ex )
                {
                    throw new AssertionError( ex );
                }
            } );
        }
        run( action( rowActions( sessions ), "End Session" ) );
        // With no session left the expression yields -1, so the assertion fails on a value rather
        // than on an index error; otherwise the first session's state must equal 2 after End
        // Session.
        assertEquals( 2, olap.getSessions().length == 0 ? -1 : ( (SessionItem) olap.getSessions()[0] ).getSession().getState() );
    }

    @Test
    public void reconnectListsNoEndedSession() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) olap.getCustomView();
        List actions = olap.getContextMenuActions();
        run( action( actions, "Connect" ) );
        run( action( actions, "Disconnect" ) );
        assertFalse( action( actions, "Stop" ).isEnabled(), "no administration without a connection" );
        run( action( actions, "Connect" ) );
        // with the default option, active and inactive sessions: the first connection's ended session is gone
        CustomTablePane sessions = (CustomTablePane) panel( view, com.ralnoro.console.plugins.servers.visuals.SessionsPanel.class ).getComponent();
        // Only the second connection's active session remains; the session ended by Disconnect is
        // not listed.
        assertEquals( 1, sessions.getRowCount() );
        assertEquals( "Active", cell( sessions, 0, 3 ) );
    }

    @Test
    public void optionsAndLoggersWithEdit() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) olap.getCustomView();
        run( action( olap.getContextMenuActions(), "Connect" ) );
        // Instances are counted because two tabs are OptionsPanel; panel returns the first of
        // them, which is where the option row is searched.
        int options = 0;
        for ( Object panel : view.getPanels() )
        {
            if ( panel instanceof com.ralnoro.console.plugins.servers.visuals.OptionsPanel )
            {
                options++;
            }
        }
        assertEquals( 2, options, "an Options and a Loggers tab" );
        com.ralnoro.console.plugins.servers.visuals.OptionsPanel optionsPanel = panel( view, com.ralnoro.console.plugins.servers.visuals.OptionsPanel.class );
        CustomTablePane table = (CustomTablePane) optionsPanel.getComponent();
        int row = 0;
        // Scans column 1 for the option name with no bound, so the option must be present in the
        // table.
        while ( !"Server.AcceptsConnections".equals( cell( table, row, 1 ) ) )
        {
            row++;
        }
        final int option = row;
        ConsoleFixture.onEdt( () -> table.selectRow( option ) );
        boolean[] focused = { false };
        // The answering thread starts before Edit runs, because the input question holds the event
        // dispatch thread until answered; focused is read only after onEdt returns.
        answerInput( "False", focused );
        Action edit = action( table.getContextMenuActions(), "Edit" );
        // as the row menu runs it: on the event dispatch thread, where the progress dialog opens after 500 ms
        ConsoleFixture.onEdt( () -> run( edit ) );
        // The question must have had the focus when answered, though a progress dialog was open by
        // then.
        assertTrue( focused[0], "the question stands in front of the progress dialog, which does not block it" );
        com.ralnoro.management.servers.options.ServerOptionInterface accepts =
            ( (com.ralnoro.management.servers.impl.RunningServer) olap.getManagedServer() ).getOption( "Server.AcceptsConnections" );
        // The answer False is stored as lowercase false on the running server.
        assertEquals( "false", accepts.getValue() );
        // shown on the right, the tool bar follows the chosen row: Edit for a writeable option only
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( olap.getTreePath() ) );
        // The view is shown on the right and the option table chosen, so the console's tool bar
        // follows this table's selection.
        ConsoleFixture.onEdt( () -> view.setSelectedComponent( table ) );
        // StartTime is checked before and after AcceptsConnections, showing that the Edit button
        // comes and goes with the selected row rather than staying once added.
        assertFalse( editOnToolBar( table, "Server.StartTime" ) );
        assertTrue( editOnToolBar( table, "Server.AcceptsConnections" ) );
        assertFalse( editOnToolBar( table, "Server.StartTime" ) );
    }

    /** Selects the option's row and tells whether the console's tool bar then offers Edit. */
    private boolean editOnToolBar( CustomTablePane table, String option ) throws Exception
    {
        // Same unbounded scan of column 1 as above; the option must be listed.
        int row = 0;
        while ( !option.equals( cell( table, row, 1 ) ) )
        {
            row++;
        }
        final int selected = row;
        ConsoleFixture.onEdt( () -> table.selectRow( selected ) );
        // A null result means the tool bar holds no Edit button for the selected row.
        return action( toolBarActions(), "Edit" ) != null;
    }

    /** The actions on the console's tool bar. */
    private List<Action> toolBarActions()
    {
        // Takes the first JToolBar found in the console's content pane and collects the Action of
        // each button on it; a button without an action adds null, which action skips.
        List<Action> actions = new java.util.ArrayList<Action>();
        for ( java.awt.Component c : find( m_console.getContentPane(), javax.swing.JToolBar.class ).getComponents() )
        {
            if ( c instanceof javax.swing.AbstractButton )
            {
                actions.add( ( (javax.swing.AbstractButton) c ).getAction() );
            }
        }
        return actions;
    }

    @Test
    public void connectedServerRowOfShownNodeGivesItsActions() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        olap.getCustomView();
        run( action( olap.getContextMenuActions(), "Connect" ) );
        ServerNode logical = node( "SASApp", "SASApp - Logical OLAP Server" );
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( logical.getTreePath() ) );
        // The Servers tab of the shown logical server; its row 0 is selected to get the row's
        // actions.
        CustomTablePane servers = (CustomTablePane) ( (ManagedCategoriesPanel) m_console.getCustomView() ).getServersPanel().getTable();
        // the row's actions fire a connection event, whose node change shows the node again
        ConsoleFixture.onEdt( () -> servers.selectRow( 0 ) );
        // Disconnect must be enabled both on the tool bar and in the row menu, since the server
        // was connected above.
        assertTrue( action( toolBarActions(), "Disconnect" ).isEnabled() );
        List[] menu = new List[1];
        // The menu list is read on the event dispatch thread and passed out through a one-element
        // array, since a lambda cannot assign a local variable.
        ConsoleFixture.onEdt( () -> menu[0] = servers.getContextMenuActions() );
        assertTrue( action( menu[0], "Disconnect" ).isEnabled() );
    }

    @Test
    public void logWithFind() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        // as the Server Manager options' Logging tab keeps a message level (the threshold only counts at OFF)
        Workspace.getWorkspace().getAppDefaultsFile().setPropertyString( "ServerMgr.Logging.DefaultMessageLevel.Property", "INFO" );
        // The view is built after the level is set, so the log tab reads the INFO level, and the
        // connection line checked below is written.
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) olap.getCustomView();
        run( action( olap.getContextMenuActions(), "Connect" ) );
        com.ralnoro.console.plugins.servers.visuals.LogPanel log = panel( view, com.ralnoro.console.plugins.servers.visuals.LogPanel.class );
        // The log text is the first text component inside the log tab.
        javax.swing.text.JTextComponent text = find( (java.awt.Container) log.getComponent(), javax.swing.text.JTextComponent.class );
        assertTrue( text.getText().contains( "connected to SASApp - OLAP Server" ), text.getText() );
        // Presses Find Next and then Cancel, each waiting for its button to show; the thread is
        // started before Find runs so it is ready when the dialog appears, and an interrupt simply
        // ends it.
        Thread press = new Thread( () -> {
            try
            {
                ConsoleFixture.pressWhenShown( "Find Next" ).join();
                ConsoleFixture.pressWhenShown( "Cancel" ).join();
            }
            catch ( InterruptedException ex )
            {
            }
        } );
        // the selected word is searched from the caret on: the next "OLAP" is selected
        int first = text.getText().indexOf( "OLAP" );
        // The first OLAP in the log is selected, so the search starts with that word from the
        // caret.
        ConsoleFixture.onEdt( () -> text.select( first, first + 4 ) );
        press.start();
        Action find = action( log.getContextMenuActions(), "Find..." );
        ConsoleFixture.onEdt( () -> find.actionPerformed( null ) );
        press.join();
        // The selection is still OLAP but starts after the first match, so the search went on past
        // the caret.
        assertEquals( "OLAP", text.getSelectedText() );
        assertTrue( text.getSelectionStart() > first );
    }

    @Test
    public void logKeptWhenTheNodeReturnsNoLog() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        olap.getCustomView();
        // A one-element array lets the anonymous node return a value that the lambda changes
        // between refreshes.
        StringBuffer[] log = { null };
        // the node of a server that returns no log text
        ServerComponentNode node = new ServerComponentNode( m_plugin, olap.getServer() )
        {
            // Returns whatever log[0] holds at the moment of each refresh, including null.
            public StringBuffer getLog()
            {
                return log[0];
            }
        };
        ConsoleFixture.onEdt( () -> {
            com.ralnoro.console.plugins.servers.visuals.LogPanel panel = new com.ralnoro.console.plugins.servers.visuals.LogPanel(
                node, (com.ralnoro.management.servers.monitor.ServerMonitorInterface) olap.getManagedServer() );
            // Refreshes with no log, then with text, then twice with null; the text must still
            // read Server started., so a null log never clears what was shown.
            panel.refresh();
            log[0] = new StringBuffer( "Server started." );
            panel.refresh();
            log[0] = null;
            panel.refresh();
            panel.refresh();
            assertEquals( "Server started.", find( panel, javax.swing.text.JTextComponent.class ).getText() );
            // The panel is disposed on the same event-thread task that created it.
            panel.dispose();
        } );
    }

    @Test
    public void processesAndSpawnerGraph() throws Exception
    {
        // The localhost child of the workspace server is the host node, under which launched
        // processes appear.
        ServerComponentNode workspace = (ServerComponentNode) node( "SASApp", "SASApp - Logical Workspace Server",
                                                                    "SASApp - Workspace Server", "localhost" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) workspace.getCustomView();
        run( action( workspace.getContextMenuActions(), "Connect" ) );
        // Connecting launches one process, shown both as a child node and as a row of the
        // Processes tab.
        assertEquals( 1, workspace.getChildCount(), "the launched process is shown under the host" );
        assertEquals( 1, ( (CustomTablePane) view.getProcessesPanel().getTable() ).getRowCount() );
        ServerComponentNode process = (ServerComponentNode) workspace.getChildAt( 0 );
        assertTrue( process.getName().startsWith( "Process " ), process.getName() );
        assertNotNull( process.getCustomView(), "a process shows its own tabs" );
        ServerComponentNode spawner = (ServerComponentNode) node( "Object Spawner - localhost", "localhost" );
        ManagedCategoriesPanel spawnerView = (ManagedCategoriesPanel) spawner.getCustomView();
        run( action( spawner.getContextMenuActions(), "Connect" ) );
        javax.swing.table.TableModel graph = find( panel( spawnerView, com.ralnoro.console.plugins.servers.visuals.SpawnerGraphPanel.class ),
                                                    com.ralnoro.graphics.components.linechart.LineChart.class ).getData().getModel();
        // The pause leaves time for the graph to record the launched process before row 0, column
        // 1 is read.
        Thread.sleep( 500 );
        assertEquals( 1, graph.getValueAt( 0, 1 ), "the graph counts the spawner's processes" );
        run( action( workspace.getContextMenuActions(), "Disconnect" ) );
        // Disconnect ends the process, and its node is removed from under the host.
        assertEquals( 0, workspace.getChildCount(), "the ended process is removed" );
    }

    @Test
    public void spawnerGraphRowsAddedOnTheEventThread() throws Exception
    {
        ServerComponentNode spawner = (ServerComponentNode) node( "Object Spawner - localhost", "localhost" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) spawner.getCustomView();
        run( action( spawner.getContextMenuActions(), "Connect" ) );
        com.ralnoro.console.plugins.servers.visuals.SpawnerGraphPanel graph =
            panel( view, com.ralnoro.console.plugins.servers.visuals.SpawnerGraphPanel.class );
        // CopyOnWriteArrayList, because the listener adds from whatever thread changes the model
        // while the test thread reads the list.
        List<Boolean> onEdt = new java.util.concurrent.CopyOnWriteArrayList<Boolean>();
        // as a connection's refresh of the tabs starts the graph anew, whose first row comes at once
        ConsoleFixture.onEdt( () -> {
            // The listener is attached in the same event-thread task right after refresh, so it
            // records the row events that come once that task has finished.
            graph.refresh();
            find( graph, com.ralnoro.graphics.components.linechart.LineChart.class ).getData().getModel()
                .addTableModelListener( e -> onEdt.add( javax.swing.SwingUtilities.isEventDispatchThread() ) );
        } );
        // Waits up to 40 rounds of 50 ms, about two seconds, for the first event; the assertion
        // then requires exactly one event, raised on the event dispatch thread.
        for ( int tries = 0; tries < 40 && onEdt.isEmpty(); tries++ )
        {
            Thread.sleep( 50 );
        }
        assertEquals( "[true]", onEdt.toString(), "the chart's rows change on the event dispatch thread" );
    }

    @Test
    public void newServerAndAddConnection() throws Exception
    {
        RootNode root = (RootNode) m_plugin.getRootNode();
        com.ralnoro.console.plugins.CustomActionInterface newServer =
            (com.ralnoro.console.plugins.CustomActionInterface) action( root.getContextMenuActions(), "New Server..." );
        // The wizard is taken from the action, its fields are filled directly, and finish must
        // accept them before run applies it.
        com.ralnoro.workspace.mgmt.visuals.ServerWizard wizard = (com.ralnoro.workspace.mgmt.visuals.ServerWizard) newServer.getView();
        wizard.m_txtName.setText( "Test Server" );
        wizard.m_cbxClass.setSelectedItem( "b6b8a3d6-test" );
        wizard.m_txtPort.setText( "7001" );
        assertTrue( wizard.finish() );
        // Running the action creates the server from the values finished in the wizard.
        run( newServer );
        ServerComponentNode created = (ServerComponentNode) node( "Test Server" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) created.getCustomView();
        // The new server starts with one connection, from the port given in the wizard.
        assertEquals( 1, ( (CustomTablePane) view.getConnectionsPanel().getTable() ).getRowCount() );

        com.ralnoro.console.plugins.CustomActionInterface addConnection =
            (com.ralnoro.console.plugins.CustomActionInterface) action( created.getContextMenuActions(), "Add Connection..." );
        com.ralnoro.workspace.mgmt.visuals.ConnectionWizard connWizard =
            (com.ralnoro.workspace.mgmt.visuals.ConnectionWizard) addConnection.getView();
        connWizard.m_txtName.setText( "Second connection" );
        connWizard.m_txtPort.setText( "7002" );
        assertTrue( connWizard.finish() );
        // The second connection is listed at row 1 with port 7002 in column 2.
        run( addConnection );
        assertEquals( 2, ( (CustomTablePane) view.getConnectionsPanel().getTable() ).getRowCount() );
        assertEquals( "7002", String.valueOf( cell( view.getConnectionsPanel().getTable(), 1, 2 ) ) );
    }

    @Test
    public void addApplicationServerComponentAndServer() throws Exception
    {
        ServerNode context = node( "SASApp" );
        context.getCustomView();
        com.ralnoro.console.plugins.CustomActionInterface addComponent = (com.ralnoro.console.plugins.CustomActionInterface)
            action( context.getContextMenuActions(), "Add Application Server Component..." );
        // Same pattern as the New Server test: fill the wizard, require finish, then run the
        // action that applies it.
        com.ralnoro.workspace.mgmt.visuals.SASAppServerComponentWizard wizard =
            (com.ralnoro.workspace.mgmt.visuals.SASAppServerComponentWizard) addComponent.getView();
        wizard.m_txtName.setText( "SASApp - Logical Stored Process Server" );
        wizard.m_cbxClass.setSelectedItem( "15931e31-667f-11d5-8804-00c04f35ac8c" );
        wizard.m_txtPort.setText( "8601" );
        assertTrue( wizard.finish() );
        run( addComponent );
        ServerNode logical = node( "SASApp", "SASApp - Logical Stored Process Server" );
        logical.getCustomView();
        com.ralnoro.console.plugins.CustomActionInterface addServer = (com.ralnoro.console.plugins.CustomActionInterface)
            action( logical.getContextMenuActions(), "Add Server..." );
        // Add Server under the new logical server, again through its wizard.
        com.ralnoro.workspace.mgmt.visuals.ServerInstanceWizard serverWizard =
            (com.ralnoro.workspace.mgmt.visuals.ServerInstanceWizard) addServer.getView();
        serverWizard.m_txtName.setText( "SASApp - Stored Process Server 2" );
        serverWizard.m_txtPort.setText( "8611" );
        assertTrue( serverWizard.finish() );
        run( addServer );
        node( "SASApp", "SASApp - Logical Stored Process Server", "SASApp - Stored Process Server 2" );
        // After one Add Server the logical server must have two children, the added server among
        // them.
        assertEquals( 2, logical.getChildCount() );
    }

    @Test
    public void deleteServerWithItsComponents() throws Exception
    {
        // The context's child count before the deletion, compared after it to show one logical
        // server less.
        int before = node( "SASApp" ).getChildCount();
        ServerNode logical = node( "SASApp", "SASApp - Logical OLAP Server" );
        logical.getCustomView();
        com.ralnoro.console.plugins.ConfirmActionInterface delete =
            (com.ralnoro.console.plugins.ConfirmActionInterface) action( logical.getContextMenuActions(), "Delete" );
        // The confirm prompt names the logical server, so the user is asked before deleting it.
        assertTrue( delete.getConfirmPrompt().contains( "SASApp - Logical OLAP Server" ), "the deletion is asked first" );
        ConsoleFixture.onEdt( () -> run( delete ) );
        assertEquals( before - 1, node( "SASApp" ).getChildCount() );
        com.ralnoro.metadata.remote.MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        // Searching ServerComponent objects by name must find none, so the server that used the
        // logical server was deleted with it.
        assertEquals( 0, Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset( store, m_console.getDefaultRepository().getFQID(),
            "ServerComponent", 16 | 128, "<XMLSELECT search=\"*[@Name='SASApp - OLAP Server']\"/>" ).size(),
            "the using server component is deleted with its logical server" );
    }

    @Test
    public void deleteConnectionAndRefusal() throws Exception
    {
        ServerComponentNode spawner = (ServerComponentNode) node( "Object Spawner - localhost" );
        ManagedCategoriesPanel view = (ManagedCategoriesPanel) spawner.getCustomView();
        // The spawner's only connection is refused: Delete reports a message and the row stays.
        Action delete = action( rowActions( view.getConnectionsPanel() ), "Delete" );
        assertTrue( ( (com.ralnoro.console.plugins.ConfirmActionInterface) delete ).getConfirmPrompt().length() > 0 );
        run( delete );
        // An empty task through onEdt waits until work already queued on the event dispatch thread
        // has run, so the message and the table are checked after the delete has finished.
        ConsoleFixture.onEdt( () -> { } );
        assertEquals( "[An object spawner must keep its Operator connection; it cannot be deleted.]", MessageUtil.getMessages().toString() );
        assertEquals( 1, ( (CustomTablePane) view.getConnectionsPanel().getTable() ).getRowCount() );

        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        ManagedCategoriesPanel olapView = (ManagedCategoriesPanel) olap.getCustomView();
        // The OLAP server's connection may be deleted, leaving its table empty.
        run( action( rowActions( olapView.getConnectionsPanel() ), "Delete" ) );
        ConsoleFixture.onEdt( () -> { } );
        assertEquals( 0, ( (CustomTablePane) olapView.getConnectionsPanel().getTable() ).getRowCount() );
    }

    @Test
    public void propertiesOfServerAreSaved() throws Exception
    {
        ServerNode olap = node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        olap.getCustomView();
        List tabs = com.ralnoro.console.visuals.PropertiesAction.forNode( m_console, olap ).getTabs();
        // the property dialog as the Properties action fills it; OK saves every tab and writes the server
        com.ralnoro.workspace.WAPropertyDialog dialog = new com.ralnoro.workspace.WAPropertyDialog( m_console, "Properties", true );
        dialog.setMetadataObject( olap.getMetadataObject() );
        for ( Object tab : tabs )
        {
            dialog.addTab( ( (java.awt.Component) tab ).getName(), (com.ralnoro.workspace.WAPropertyTab) tab );
        }
        com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView general = (com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView) tabs.get( 0 );
        ConsoleFixture.onEdt( () -> {
            try
            {
                // doDataExchange(false) first loads every tab from the metadata, which is why the
                // name field already shows the server's name.
                for ( Object tab : tabs )
                {
                    ( (com.ralnoro.workspace.WAPropertyTab) tab ).doDataExchange( false );
                }
                assertEquals( "SASApp - OLAP Server", general.m_txtName.getText() );
                general.m_txtDesc.setText( "Cubes of the sales department" );
                // onOK saves every tab and writes the server, so the new description reaches the
                // metadata.
                dialog.onOK();
            }
            catch ( Exception ex )
            {
                throw new AssertionError( ex );
            }
        } );
        com.ralnoro.metadata.remote.MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        // The server is read back by name, and its description must be the text typed above.
        List found = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset( store, m_console.getDefaultRepository().getFQID(),
            "ServerComponent", 16 | 128 | 8, "<XMLSELECT search=\"*[@Name='SASApp - OLAP Server']\"/>" );
        assertEquals( "Cubes of the sales department", ( (com.ralnoro.metadata.remote.Root) found.get( 0 ) ).getDesc() );
    }

    @Test
    public void serverManagerOptionsAndAbout() throws Exception
    {
        RootNode root = (RootNode) m_plugin.getRootNode();
        assertNotNull( action( root.getContextMenuActions(), "Authentication Domains..." ), "an administrator manages the domains" );
        Action options = action( root.getContextMenuActions(), "Options..." );
        // The presser thread is started before the options dialog opens and joined after, so the
        // dialog has been closed with OK before the properties are read.
        Thread ok = ConsoleFixture.pressWhenShown( "OK" );
        ConsoleFixture.onEdt( () -> run( options ) );
        ok.join();
        // -1 is the fallback for a missing property, so reading 0 shows that the dialog wrote the
        // Sessions choice.
        assertEquals( 0, Workspace.getWorkspace().getAppDefaultsFile().getPropertyInt( "ServerMgr.Session.DefaultOptionLevel.Property", -1 ),
                      "the Sessions tab keeps its choice" );
        assertNotNull( Workspace.getWorkspace().getAppDefaultsFile().getPropertyString( "ServerMgr.Logging.DefaultMessageLevel.Property" ) );
        // The About data names the plug-in and its version.
        com.ralnoro.workspace.plugins.AboutInterface about = m_plugin.getAbout();
        assertEquals( "Server Manager", about.getFormalName() );
        assertEquals( "Version 1.0", about.getVersion() );
    }

    @Test
    public void consoleEventsRefreshAndOwnServerPause() throws Exception
    {
        ServerComponentNode metadata = (ServerComponentNode) node( "SASMeta", "SASMeta - Logical Metadata Server", "SASMeta - Metadata Server" );
        metadata.getCustomView();
        run( action( metadata.getContextMenuActions(), "Connect" ) );
        run( action( metadata.getContextMenuActions(), "Pause" ) );
        // m_serverPaused is set on the console when the paused server is the one the console
        // itself uses.
        assertTrue( m_console.m_serverPaused, "pausing the console's own metadata server makes the console check it" );
        run( action( metadata.getContextMenuActions(), "Resume" ) );
        // a repository change drops the nodes and running servers and reads the servers again
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 0 ) );
        // After the change no running servers are left in ServerFactory, and node returns a newly
        // built node rather than the one held before.
        assertTrue( ServerFactory.getServers().isEmpty() );
        assertTrue( node( "SASMeta", "SASMeta - Logical Metadata Server", "SASMeta - Metadata Server" ) != metadata );
    }

    /** The Convert To action of the workspace server's logical server, as its menu offers it now. */
    private Action convert( String to ) throws Exception
    {
        // Read anew on each call, since each conversion changes which entries of the submenu are
        // enabled.
        ServerNode logical = node( "SASApp", "SASApp - Logical Workspace Server" );
        logical.getCustomView();
        List actions = ( (com.ralnoro.console.visuals.SubmenuAction) action( logical.getContextMenuActions(), "Convert To" ) ).getActions();
        return action( actions, to );
    }

    /** The roles the logical server has now: its load-balancing transformations and pooling trees. */
    private String roles() throws Exception
    {
        // Each init-process transformation adds its role and each software tree its type, each
        // followed by a semicolon; one load-balancing role reads Load Balancing; and no roles read
        // as an empty string.
        com.ralnoro.metadata.remote.MdObjectStore store = Workspace.getMdFactory().createObjectStore();
        com.ralnoro.metadata.remote.LogicalServer ls = (com.ralnoro.metadata.remote.LogicalServer) Workspace.getMdFactory()
            .getOMIUtil().getMetadataObjectsSubset( store, m_console.getDefaultRepository().getFQID(), "LogicalServer", 128 | 8,
                "<XMLSELECT search=\"*[@Name='SASApp - Logical Workspace Server']\"/>" ).get( 0 );
        StringBuffer roles = new StringBuffer();
        for ( Object t : ls.getInitProcesses() )
        {
            roles.append( ( (com.ralnoro.metadata.remote.Transformation) t ).getTransformRole() ).append( ';' );
        }
        for ( Object t : ls.getSoftwareTrees() )
        {
            roles.append( ( (com.ralnoro.metadata.remote.Tree) t ).getTreeType() ).append( ';' );
        }
        return roles.toString();
    }

    private void convertWithDialog( String to ) throws Exception
    {
        com.ralnoro.console.plugins.CustomActionInterface action = (com.ralnoro.console.plugins.CustomActionInterface) convert( to );
        // getView runs on the event dispatch thread while the Yes presser waits, as a question
        // comes up while the view is built; join makes sure it was answered before the dialog is
        // used.
        Thread yes = ConsoleFixture.pressWhenShown( "Yes" );
        java.awt.Component[] view = new java.awt.Component[1];
        ConsoleFixture.onEdt( () -> view[0] = action.getView() );
        yes.join();
        ( (com.ralnoro.workspace.mgmt.visuals.PrototypePropertiesDialog) view[0] ).onOK();
        // The dialog's onOK accepts its settings first, and running the action then applies the
        // conversion.
        run( action );
    }

    @Test
    public void convertLogicalServer() throws Exception
    {
        // Standard is disabled while the logical server is already standard.
        assertFalse( convert( "Standard" ).isEnabled() );
        convertWithDialog( "Load Balancing" );
        assertEquals( "Load Balancing;", roles() );
        convertWithDialog( "Pooling" );
        // Converting to Pooling leaves only the pooling tree, with no load-balancing role left
        // over.
        assertEquals( "Pooling;", roles(), "pooling replaces load balancing" );
        // as View > Refresh reads the servers again
        ConsoleFixture.onEdt( () -> ( (RootNode) m_plugin.getRootNode() ).refresh() );
        // After the refresh the pooled server offers Standard, and running it removes every role.
        assertTrue( convert( "Standard" ).isEnabled() );
        run( convert( "Standard" ) );
        assertEquals( "", roles() );
    }

    @Test
    public void stoppedServerRefusesConnectionAndValidation() throws Exception
    {
        ServerComponentNode olap = (ServerComponentNode) node( "SASApp", "SASApp - Logical OLAP Server", "SASApp - OLAP Server" );
        olap.getCustomView();
        List actions = olap.getContextMenuActions();
        run( action( actions, "Connect" ) );
        run( action( actions, "Stop" ) );
        // Stop drops the connection, so Connect is enabled again.
        assertTrue( action( actions, "Connect" ).isEnabled(), "the stop drops the connection" );
        // Earlier messages are cleared so that only the two refusals below are compared.
        MessageUtil.getMessages().clear();
        run( action( actions, "Connect" ) );
        run( action( actions, "Validate" ) );
        // Connecting to the stopped server reports that it is not running, and Validate then fails
        // for the same reason, both naming localhost:5451.
        assertEquals( "[The server SASApp - OLAP Server on localhost:5451 is not running., "
                      + "Validation of SASApp - OLAP Server failed: the server on localhost:5451 is not running.]",
                      MessageUtil.getMessages().toString() );
    }
}
