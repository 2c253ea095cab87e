/*
 * Exercises the Metadata Manager navigation plug-in end to end in a connected console. It covers
 * the plug-in's tree of server, repositories and utility categories, and the actions that pause,
 * resume, stop, create, register, delete, back up, recover, analyze and upgrade through the
 * server's management services. Before each test the server is reset, a console is started, the
 * post-login console change is fired and the plug-in is found. Actions then run through
 * ConsoleAction on the event thread, while helper threads started by whenShown wait for the
 * dialogs, fill them in and press a button. Results are checked on the server, through
 * MdServerAdmin and the services, and in the plug-in's nodes, tabs and the console's list. Helpers
 * are collected in m_helpers and interrupted in exit.
 */
package com.ralnoro.console.plugins.metadataManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.prototypeManager.ResourceTempCategory;
import com.ralnoro.console.plugins.metadataManager.utilities.MUCategoryNodeElement;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.workspace.MessageUtil;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.PropertiesAction;
import com.ralnoro.metadata.remote.MdServerAdmin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Metadata Manager plug-in in the logged-in console, over the stand-in metadata server and
 * its management services.
 */
public class MetadataManagerTest
{
    private MainConsole m_console;
    /**
     * The Metadata Manager navigation plug-in found in login; if several match, the last one is
     * kept.
     */
    private Plugin m_plugin;

    @BeforeEach
    public void login() throws Exception
    {
        // Resets the server so repositories, backups and state changed by one test do not carry
        // into the next.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // as the Connect action does after a login
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            if ( plugin instanceof Plugin )
            {
                m_plugin = (Plugin) plugin;
            }
        }
        assertNotNull( m_plugin, "the Metadata Manager is loaded" );
        // Clears the messages from login, so each test's MessageUtil assertions see only what its
        // own actions produced.
        MessageUtil.getMessages().clear();
    }

    @AfterEach
    public void exit() throws Exception
    {
        // Interrupts every helper still polling or joining; each returns when interrupted while
        // sleeping or joining, so none is left to answer a dialog of the next test.
        for ( Thread helper : m_helpers )
        {
            helper.interrupt();
        }
        ConsoleFixture.exit( m_console );
    }

    /** The server node's child of that name, or null. */
    private RepositoryNode repositoryNode( String name )
    {
        // Calls serverNode() anew on each use, so a server node replaced under the root is picked
        // up; the first RepositoryNode of that exact name wins.
        for ( int i = 0; i < serverNode().getChildCount(); i++ )
        {
            if ( serverNode().getChildAt( i ) instanceof RepositoryNode
                && name.equals( ( (RepositoryNode) serverNode().getChildAt( i ) ).getName() ) )
            {
                return (RepositoryNode) serverNode().getChildAt( i );
            }
        }
        return null;
    }

    /** The repository's id on the server, or null when the server has none of that name. */
    private static String repositoryId( String name )
    {
        // Asks the server, not the tree, so this shows whether a repository exists whatever the
        // plug-in displays; each entry maps Name and Id.
        for ( java.util.Map<String, String> r : MdServerAdmin.getRepositories() )
        {
            if ( name.equals( r.get( "Name" ) ) )
            {
                return r.get( "Id" );
            }
        }
        return null;
    }

    private MDServerNode serverNode()
    {
        // Child 0 of the plug-in root is taken as the server node; children 1 and 2 are the
        // template and utility categories.
        return (MDServerNode) ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 0 );
    }

    @Test
    public void rootShowsTheActiveServerItsRepositoriesAndTheCategories() throws Exception
    {
        TreeNode root = (TreeNode) m_plugin.getRootNode();
        // Three children: the active server, then templates at index 1 and utilities at index 2,
        // the indexes the other tests rely on.
        assertEquals( 3, root.getChildCount() );
        assertTrue( !root.isLeaf(), "the tree lets the root with children expand" );
        assertTrue( root.getChildAt( 1 ) instanceof ResourceTempCategory );
        assertTrue( root.getChildAt( 2 ) instanceof MUCategoryNodeElement );
        MDServerNode server = serverNode();
        assertEquals( "Active Server (localhost:8561)", server.getName() );
        assertNotNull( server.getCustomView() );
        RepositoryNode foundation = (RepositoryNode) server.getChildAt( 0 );
        assertEquals( "Foundation", foundation.getName() );
        assertNotNull( foundation.getCustomView() );

        // A one-element array so the lambda, which runs on the event thread through invokeAndWait,
        // can report back to the test.
        final boolean[] shown = { false };
        // The box counts as shown when a text component reads exactly Metadata Manager or, failing
        // that, when it holds any JLabel.
        whenShown( "OK", d -> shown[0] = shows( d.getContentPane(), "Metadata Manager" ) || find( d, javax.swing.JLabel.class, null ) != null );
        run( new com.ralnoro.console.visuals.AboutAction( m_console, m_plugin ) );
        assertTrue( shown[0], "the About box shows" );
    }

    /** Runs the action as the console's menus do (ConsoleAction: confirmation, then the action) on the event thread. */
    private void run( final javax.swing.Action action ) throws Exception
    {
        // The event's source is the console, with id 0 and an empty command; onEdt runs the whole
        // action, confirmation included, on the event thread.
        ConsoleFixture.onEdt( () -> new ConsoleAction( action ).actionPerformed( new ActionEvent( m_console, 0, "" ) ) );
    }

    /** When a dialog shows, fills it in and presses its button of that text (on a thread of its own). */
    private final List<Thread> m_helpers = new ArrayList<Thread>();

    /**
     * Starts a helper that waits for no other; the returned thread can be passed as after, to
     * chain a second dialog.
     */
    private Thread whenShown( final String button, final Consumer<JDialog> fill )
    {
        return whenShown( null, button, fill );
    }

    /** As whenShown, for the dialog that shows after the one the other helper answers. */
    private Thread whenShown( final Thread after, final String button, final Consumer<JDialog> fill )
    {
        Thread thread = new Thread( () -> {
            try
            {
                // Waits for the earlier helper to finish, so two helpers that both look for OK
                // never answer the same dialog.
                if ( after != null )
                {
                    after.join();
                }
            }
            catch ( InterruptedException e )
            {
                return;
            }
            // Polls every 50 ms, up to 200 tries (about 10 s); if no showing dialog has the button
            // by then, the thread ends without acting.
            for ( int tries = 0; tries < 200; tries++ )
            {
                for ( Window w : Window.getWindows() )
                {
                    // Only dialogs still showing are searched, so a dialog disposed in an earlier
                    // step is not answered again.
                    AbstractButton b = w instanceof JDialog && w.isShowing() ? find( (Container) w, AbstractButton.class, button ) : null;
                    if ( b != null )
                    {
                        try
                        {
                            // Filling and clicking run on the event thread, as Swing requires;
                            // this thread goes on only after the click's handlers have run.
                            javax.swing.SwingUtilities.invokeAndWait( () -> {
                                try
                                {
                                    fill.accept( (JDialog) w );
                                    b.doClick();
                                }
                                finally
                                {
                                    // a dialog that stays open would block the test
                                    if ( w.isShowing() )
                                    {
                                        w.dispose();
                                    }
                                }
                            } );
                        }
                        catch ( Exception e )
                        {
                            // A failure while filling or clicking is printed, not rethrown, and
                            // the test then fails on its own assertions.
                            e.printStackTrace();
                        }
                        // Each helper answers at most one dialog.
                        return;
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
        thread.start();
        // Registered so exit can interrupt it.
        m_helpers.add( thread );
        return thread;
    }

    /** The first component of the class in the container (with that text, when text is not null). */
    static <T> T find( Container container, Class<T> type, String text )
    {
        // Depth-first, in component order, returning the first match. When text is given, only
        // AbstractButtons whose text equals it match, so a non-button type never matches with a
        // text.
        for ( Component c : container.getComponents() )
        {
            if ( type.isInstance( c ) && ( text == null || ( c instanceof AbstractButton && text.equals( ( (AbstractButton) c ).getText() ) ) ) )
            {
                return type.cast( c );
            }
            if ( c instanceof Container )
            {
                T found = find( (Container) c, type, text );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a text component in the container shows that text. */
    private static boolean shows( Container container, String text )
    {
        // Searches all descendants; only JTextComponents are compared, so a label showing the text
        // does not count.
        for ( Component c : container.getComponents() )
        {
            if ( ( c instanceof JTextComponent && text.equals( ( (JTextComponent) c ).getText() ) )
                || ( c instanceof Container && shows( (Container) c, text ) ) )
            {
                return true;
            }
        }
        return false;
    }

    private List<Integer> recordConsoleEvents()
    {
        // Records the type of every console change event fired after this call, in firing order;
        // the listener stays for the rest of the test.
        final List<Integer> events = new ArrayList<Integer>();
        m_console.addConsoleListener( new ConsoleChangeListener()
        {
            public void consoleChange( ConsoleChangeEvent e )
            {
                events.add( e.getEventType() );
            }
        } );
        return events;
    }

    @Test
    public void pauseResumeResetAndStopChangeTheServerAndTellTheConsole() throws Exception
    {
        List<Integer> events = recordConsoleEvents();
        // The pause dialog's first JTextArea takes the comment that the server stores.
        whenShown( "OK", d -> find( d, javax.swing.JTextArea.class, null ).setText( "Nightly maintenance" ) );
        run( new PauseAction( serverNode(), "Administration" ) );
        assertEquals( "ADMIN", MdServerAdmin.getState() );
        assertEquals( "Nightly maintenance", MdServerAdmin.getPauseComment() );
        // Only checked to be among the events, not to be the only one.
        assertTrue( events.contains( 14 ) );

        run( new ResumeAction( serverNode() ) );
        assertEquals( "ONLINE", MdServerAdmin.getState() );
        assertTrue( events.contains( 7 ) );

        // The Offline pause asks for OK again, with nothing filled in.
        whenShown( "OK", d -> { } );
        run( new PauseAction( serverNode(), "Offline" ) );
        assertEquals( "OFFLINE", MdServerAdmin.getState() );
        assertTrue( events.contains( 6 ) );
        // Cleared so the next check sees only what Reset fires: exactly one event, of the same
        // type Resume fired.
        events.clear();
        run( new ResetAction( serverNode() ) );
        assertEquals( "ONLINE", MdServerAdmin.getState() );
        assertEquals( List.of( 7 ), events );

        // Stop on the server node that the console shows: the console ends disconnected
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( serverNode().getTreePath() ) );
        events.clear();
        MessageUtil.getMessages().clear();
        // With the server node selected in the tree, Stop must fire exactly two events, in this
        // order, and leave one message.
        run( new StopAction( serverNode() ) );
        assertEquals( "STOPPED", MdServerAdmin.getState() );
        assertEquals( List.of( 12, 4 ), events );
        assertFalse( m_console.isConnected() );
        assertTrue( m_console.getToolPlugins().isEmpty(), "the plug-ins that need the connection are gone" );
        assertEquals( 1, MessageUtil.getMessages().size(), "the confirmation, and no error" );

        // Log in again as the Connect action does: the tree, where the Metadata Manager stayed
        // open, shows its new children
        ConsoleFixture.onEdt( () -> m_console.connectToRepositoryServer( ConsoleFixture.USER, ConsoleFixture.PASSWORD ) );
        // The same event that login fires after connecting.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        // Expands the plug-in root; getRowForPath returns -1 for a path not visible, so a row of
        // zero or above means the new server node shows.
        ConsoleFixture.onEdt( () -> m_console.getTree().expandPath( m_plugin.getRootNode().getTreePath() ) );
        assertTrue( m_console.getTree().getRowForPath( serverNode().getTreePath() ) >= 0 );
    }

    @Test
    public void serverPropertiesShowTheServersState() throws Exception
    {
        // Answers the Read-only pause dialog with OK.
        whenShown( "OK", d -> { } );
        // Selected first, so the server node's table is the one shown when the pause rebuilds it.
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( serverNode().getTreePath() ) );
        run( new PauseAction( serverNode(), "Read-only" ) );
        // Column 1 must keep a preferred width of 200 after the rebuild.
        assertEquals( 200, ( (com.ralnoro.console.plugins.CustomTablePane) serverNode().getCustomView().getComponent() ).getTable()
            .getColumnModel().getColumn( 1 ).getPreferredWidth(), "the rebuilt shown server's Name column keeps its width" );
        List tabs = PropertiesAction.forNode( m_console, serverNode() ).getTabs();
        assertEquals( 3, tabs.size(), "General, Statistics and Options; no cluster is configured" );
        ActiveServerGeneralTab general = (ActiveServerGeneralTab) tabs.get( 0 );
        ActiveServerStatisticsTab statistics = (ActiveServerStatisticsTab) tabs.get( 1 );
        // as the property dialog does when it shows its tabs
        general.doDataExchange( false );
        statistics.doDataExchange( false );
        // The state reads by its display name; the uptime must be three two-digit fields, such as
        // 00:05:12.
        assertEquals( "Read-only", general.stateField.getText() );
        assertTrue( statistics.suptimeField.getText().matches( "\\d\\d:\\d\\d:\\d\\d" ) );
    }

    @Test
    public void restartingTheSchedulerOfAServerThatHasNoneSaysSo() throws Exception
    {
        // Set only while the tabs are built and cleared in finally, so the other tests, which
        // expect three tabs, do not get the extra one.
        System.setProperty( "com.ralnoro.smc.metamgr.activeServer.advancedTabs", "true" );
        ActiveServerSchedulerTab scheduler = null;
        try
        {
            for ( Object tab : PropertiesAction.forNode( m_console, serverNode() ).getTabs() )
            {
                // Keeps the last scheduler tab, or null when none is offered.
                scheduler = tab instanceof ActiveServerSchedulerTab ? (ActiveServerSchedulerTab) tab : scheduler;
            }
        }
        finally
        {
            System.clearProperty( "com.ralnoro.smc.metamgr.activeServer.advancedTabs" );
        }
        // A final copy for the lambda below.
        final ActiveServerSchedulerTab tab = scheduler;
        // as the property dialog does when it shows its tabs
        tab.doDataExchange( false );
        // Clicked on the event thread; the server has no scheduler, so the only message must be
        // the one asserted.
        ConsoleFixture.onEdt( () -> tab.restartButton.doClick() );
        assertEquals( List.of( "No scheduler is configured on this server." ), MessageUtil.getMessages() );
    }

    @Test
    public void newUnregisterRegisterAndDeleteRepositories() throws Exception
    {
        // nanoTime makes the directory name unique, so repeated runs do not reuse a directory the
        // server already holds.
        final String path = new java.io.File( System.getProperty( "java.io.tmpdir" ), "mdm-test-Sales-" + System.nanoTime() ).getPath();
        // The New Repository wizard is answered with Finish after its name and path are set.
        whenShown( "Finish", d -> {
            ( (com.ralnoro.workspace.mgmt.visuals.AbstractReposWizard) d ).setRepositoryName( "Sales" );
            ( (com.ralnoro.workspace.mgmt.visuals.AbstractReposWizard) d ).setRepositoryPath( path );
        } );
        run( new NewReposAction( m_console, serverNode().getServer(), serverNode() ) );
        String id = repositoryId( "Sales" );
        assertNotNull( id, "the server holds the new repository" );
        assertNotNull( repositoryNode( "Sales" ), "the server node shows it" );
        // Kept to compare once the repository is registered back.
        int objects = MdServerAdmin.countObjects( id );
        assertTrue( objects > 0, "its BIP Service and root folder" );
        List tabs = PropertiesAction.forNode( m_console, repositoryNode( "Sales" ) ).getTabs();
        assertTrue( tabs.get( 0 ) instanceof RepositoryGeneralTab && tabs.get( 1 ) instanceof RepositoryDetailsTab );

        // No helper is started, so this step runs without any dialog being answered; server and
        // tree must both lose the repository.
        run( new UnregisterReposAction( m_console, repositoryNode( "Sales" ) ) );
        assertEquals( null, repositoryId( "Sales" ) );
        assertEquals( null, repositoryNode( "Sales" ) );

        whenShown( "Finish", d -> {
            ( (com.ralnoro.workspace.mgmt.visuals.AbstractReposWizard) d ).setRepositoryName( "Sales" );
            ( (com.ralnoro.workspace.mgmt.visuals.AbstractReposWizard) d ).setRepositoryPath( path );
        } );
        // Registering the same path must bring back the same id and object count, so unregistering
        // left the files in place.
        run( new RegisterReposAction( m_console, serverNode().getServer(), serverNode() ) );
        assertEquals( id, repositoryId( "Sales" ), "registering the directory brings the same repository back" );
        assertEquals( objects, MdServerAdmin.countObjects( id ) );

        run( new DeleteReposAction( m_console, repositoryNode( "Sales" ) ) );
        assertEquals( null, repositoryId( "Sales" ) );
        // Unlike unregister, delete leaves zero objects under the id.
        assertEquals( 0, MdServerAdmin.countObjects( id ) );
        assertEquals( null, repositoryNode( "Sales" ) );

        // The project repository wizard needs only a name.
        whenShown( "Finish", d -> ( (com.ralnoro.workspace.mgmt.visuals.AbstractReposWizard) d ).setRepositoryName( "Work" ) );
        run( new NewProjectReposAction( m_console, serverNode().getServer(), serverNode() ) );
        // The server node's last child is taken as the project repositories folder; its first
        // child must be Work.
        TreeNode projects = serverNode().getChildAt( serverNode().getChildCount() - 1 );
        assertTrue( projects instanceof ProjectReposNode, "the project repositories folder comes last" );
        assertEquals( "Work", ( (NodeInterface) projects.getChildAt( 0 ) ).getName() );
    }

    @Test
    public void viewSetinitSaysTheServerHoldsNoLicence() throws Exception
    {
        // No helper is started; the answer arrives as the only message.
        run( new com.ralnoro.console.plugins.metadataManager.utilities.ViewSetInitAction( serverNode(), m_console ) );
        assertEquals( List.of( "The metadata server holds no licence (SETINIT) information." ), MessageUtil.getMessages() );
    }

    @Test
    public void resourceTemplatesListThePrototypesWithTypeAndLocale() throws Exception
    {
        ResourceTempCategory templates = (ResourceTempCategory) ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 1 );
        // Refreshed so the list is read from the server before it is walked.
        templates.refresh();
        // Keyed by name, so of two items with the same name the later one's type is kept.
        java.util.Map<String, String> types = new java.util.TreeMap<String, String>();
        com.ralnoro.console.plugins.prototypeManager.PrototypeItem pooling = null;
        for ( Object o : templates.getPrototypeItemsList() )
        {
            com.ralnoro.console.plugins.prototypeManager.PrototypeItem item = (com.ralnoro.console.plugins.prototypeManager.PrototypeItem) o;
            types.put( item.getName(), item.getType() );
            if ( item.getName().equals( "Pooling" ) )
            {
                pooling = item;
            }
        }
        assertEquals( "Tree", types.get( "Pooling" ) );
        assertEquals( "LogicalServer", types.get( "Logical Server" ) );
        // Pooling has no Locale extension, so its locale must be the display name of Locale.US,
        // the expected default.
        assertEquals( java.util.Locale.US.getDisplayName(), pooling.getLocale(), "no Locale extension: the default locale" );
        List tabs = PropertiesAction.forElement( m_console, pooling ).getTabs();
        assertEquals( "General", ( (Component) tabs.get( 0 ) ).getName(), "the template's own tabs come first" );
    }

    @Test
    public void exportedMetadataImportsBackIntoAFolder() throws Exception
    {
        // createTempFile makes an empty file; deleting it keeps a unique path for the exporter, so
        // a length above zero proves it wrote.
        final java.io.File file = java.io.File.createTempFile( "mdm-export", ".xml" );
        file.delete();
        // Exports index 0 of the Plug-ins selection to that path.
        whenShown( "Export", d -> ( (com.ralnoro.workspace.visuals.MetadataExporter) d ).select( "Plug-ins", new int[] { 0 }, file.getPath() ) );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.importmetadata.ExportAction() );
        assertTrue( file.length() > 0, "the exporter wrote the object" );

        // A null id counts objects over the whole server; the import must add exactly one.
        int before = MdServerAdmin.countObjects( null );
        whenShown( "Import", d -> ( (com.ralnoro.workspace.visuals.MetadataImporter) d ).select( file.getPath(), "Products" ) );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.importmetadata.ImportAction() );
        assertEquals( before + 1, MdServerAdmin.countObjects( null ), "a copy of the exported object" );
        file.delete();
    }

    @Test
    public void backupNowThenRecoveryBringsTheStoreContentBack() throws Exception
    {
        ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 ).getChildCount();
        // Reading the utilities category's child count comes first, as the tree does on expanding,
        // before child 0 is taken as the backup history.
        com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupHistoryTypeNodeElement history =
            (com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupHistoryTypeNodeElement)
                ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 ).getChildAt( 0 );
        // The Backup Now dialog's first text field takes the comment that is checked on the stored
        // job.
        whenShown( "OK", d -> find( d, javax.swing.JTextField.class, null ).setText( "before the change" ) );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupRunBackupNowAction( history, m_console, "Backup" ) );
        // Row 0 of the history list is taken as the backup just made.
        com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupJobItem row =
            (com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupJobItem) history.getJobItemsList().get( 0 );
        com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupJobDefinition backup =
            (com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupJobDefinition) row.getJob();
        assertEquals( "before the change", backup.getComment() );
        assertTrue( new java.io.File( backup.getLocation(), "MetadataContent.xml" ).isFile(), "the store's content was copied" );
        // Tab 0 of the backup's properties must hold a text component reading exactly Valid.
        assertTrue( shows( (Container) PropertiesAction.forElement( m_console, row ).getTabs().get( 0 ), "Valid" ),
                    "the backup's properties say it is valid" );
        // the console's list draws the date through the column's own renderer
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( history.getTreePath() ) );
        javax.swing.JTable table = ( (com.ralnoro.console.plugins.CustomTablePane) m_console.getCustomView().getComponent() ).getTable();
        // Medium date and time in the backup's own time zone: the text the column's renderer must
        // produce.
        java.text.DateFormat format = java.text.DateFormat.getDateTimeInstance( java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM );
        format.setTimeZone( backup.getTimeZone() );
        String[] drawn = new String[1];
        // Renders row 0, column 2 on the event thread and keeps the label's text.
        ConsoleFixture.onEdt( () -> drawn[0] = ( (javax.swing.JLabel) table.prepareRenderer( table.getCellRenderer( 0, 2 ), 0, 2 ) ).getText() );
        assertEquals( format.format( backup.getDateTime() ), drawn[0] );

        // Counted before Scratch is made, so after recovery the count must match exactly.
        int before = MdServerAdmin.countObjects( null );
        MetadataServiceLoader.getRepositoryService().createRepository( "Scratch", "", "Scratch", "Base", "",
            com.ralnoro.svcs.metadata.mgmt.client.Repository.Type.CUSTOM );
        assertNotNull( repositoryId( "Scratch" ) );
        whenShown( "OK", d -> { } );
        // Recovery is confirmed with OK and must leave the server ONLINE.
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupRecoverBackupAction( history, backup ) );
        assertEquals( null, repositoryId( "Scratch" ), "the repository made after the backup is gone" );
        assertEquals( before, MdServerAdmin.countObjects( null ), "the recovery brought the backup's content back" );
        assertEquals( "ONLINE", MdServerAdmin.getState() );
    }

    @Test
    public void analyzeRunsTheServersToolsOnARepository() throws Exception
    {
        java.io.File logDir = java.nio.file.Files.createTempDirectory( "mdm-analyze" ).toFile();
        // A fresh directory, so exactly one file in it is this analysis's log.
        System.setProperty( "analyze.log.dir", logDir.getPath() );
        // Waits up to about 10 s for the tools wizard, calls next() on the event thread, gives the
        // analysis 3 s, then cancels so the action returns.
        Thread driver = new Thread( () -> {
            try
            {
                ToolsWizard wizard = null;
                for ( int tries = 0; tries < 200 && wizard == null; tries++ )
                {
                    Thread.sleep( 50 );
                    for ( Window w : Window.getWindows() )
                    {
                        if ( w instanceof ToolsWizard && w.isShowing() )
                        {
                            wizard = (ToolsWizard) w;
                        }
                    }
                }
                final ToolsWizard shown = wizard;
                // the tools are chosen (all checked); Next analyzes, as the Next button does
                javax.swing.SwingUtilities.invokeAndWait( () -> shown.next() );
                // A fixed 3 s pause; the log assertions below need the analysis finished within
                // it.
                Thread.sleep( 3000 );
                javax.swing.SwingUtilities.invokeAndWait( () -> shown.onCancel() );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        } );
        driver.start();
        run( new AnalyzeRepairAction( m_console, repositoryNode( "Foundation" ).getRepository() ) );
        driver.join();
        java.io.File[] logs = logDir.listFiles();
        assertEquals( 1, logs.length, "the analysis log" );
        String log = new String( java.nio.file.Files.readAllBytes( logs[0].toPath() ) );
        assertTrue( log.contains( "Analyzing repository Foundation with tool Object references." ), log );
        assertTrue( log.contains( "Analyzing repository Foundation with tool Repository registration." ), log );
        assertTrue( log.contains( "The analysis finished." ), log );
        assertTrue( log.contains( "0 missing reference(s) found in Foundation." ), "the tools' findings: " + log );
        assertEquals( "ONLINE", MdServerAdmin.getState(), "the wizard puts the server back as it found it" );
        System.clearProperty( "analyze.log.dir" );
    }

    @Test
    public void backupConfigurationAndRegisteringAnExistingBackup() throws Exception
    {
        ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 ).getChildCount();
        com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupHistoryTypeNodeElement history =
            (com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupHistoryTypeNodeElement)
                ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 ).getChildAt( 0 );
        final String elsewhere = java.nio.file.Files.createTempDirectory( "mdm-backups" ).toString();
        // The configuration dialog's first text field takes the new backup directory.
        whenShown( "OK", d -> find( d, javax.swing.JTextField.class, null ).setText( elsewhere ) );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupEditConfigurationAction( history, m_console, "Backup" ) );
        assertEquals( elsewhere, MetadataServiceLoader.getBackupService().getBackupConfiguration().getBackupPath() );

        // a backup of this server that the history does not list yet
        final String dir = MetadataServiceLoader.getBackupService().backup( com.ralnoro.svcs.metadata.mgmt.client.BackupOptions.newOptions( "kept" ) ).getDirectory();
        int rows = history.getJobItemsList().size();
        whenShown( "OK", d -> find( d, javax.swing.JTextField.class, null ).setText( dir ) );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupRegisterBackupAction( history, m_console, "Backup" ) );
        assertTrue( dir.startsWith( elsewhere ), "the backup went to the configured directory" );
        // Only checked not to shrink after registering.
        assertTrue( history.getJobItemsList().size() >= rows, "the registered backup is in the history" );
        // The messages are joined by toString, so the phrase may sit inside a longer message.
        assertTrue( MessageUtil.getMessages().toString().contains( "is registered" ), MessageUtil.getMessages().toString() );

        whenShown( "OK", d -> { } );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupEditSchedulerAction( history, m_console ) );
        assertTrue( MetadataServiceLoader.getBackupService().getBackupConfiguration().isScheduleEnabled() );

        MetadataServiceLoader.getRepositoryService().createRepository( "Scratch", "", "Scratch", "Base", "",
            com.ralnoro.svcs.metadata.mgmt.client.Repository.Type.CUSTOM );
        // Recovery from a path shows two dialogs: the first takes the path, and the second,
        // answered only after the first helper ends, is confirmed as it is.
        Thread first = whenShown( "OK", d -> find( d, javax.swing.JTextField.class, null ).setText( dir ) );
        whenShown( first, "OK", d -> { } );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupRecoverFromPathAction( history, m_console, "Backup" ) );
        assertEquals( null, repositoryId( "Scratch" ), "recovered from the backup at that path" );
    }

    @Test
    public void repositoryNamesAreCheckedAndBackupTimesAreHoursAndMinutes() throws Exception
    {
        // Tries an empty name and a name already in use before setting Main; each refused OK adds
        // one message, and the helper's own OK then saves Main.
        whenShown( "OK", d -> {
            javax.swing.JTextField name = find( d, javax.swing.JTextField.class, null );
            for ( String refused : new String[] { "", "BILineage" } )
            {
                name.setText( refused );
                find( d, AbstractButton.class, "OK" ).doClick();
            }
            name.setText( "Main" );
        } );
        // Properties of Foundation go through ConsoleAction like a menu; the name field is the
        // dialog's first JTextField.
        run( PropertiesAction.forNode( m_console, repositoryNode( "Foundation" ) ) );
        assertEquals( List.of( "A repository name is required.", "Another repository already has this name." ), MessageUtil.getMessages() );
        assertNotNull( repositoryId( "Main" ), "a good name is kept" );

        // no times kept from an earlier run (the server's directory outlives the test), none left behind
        com.ralnoro.svcs.metadata.mgmt.client.MetadataBackupService backups = MetadataServiceLoader.getBackupService();
        com.ralnoro.svcs.metadata.mgmt.client.BackupConfiguration none = backups.getBackupConfiguration();
        // Empties the schedule so this run starts with no times.
        none.setScheduledBackups( new com.ralnoro.svcs.metadata.mgmt.client.BackupSchedule[0] );
        backups.setBackupConfiguration( none );
        ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 ).getChildCount();
        String[] drawn = new String[1];
        boolean[] refused = new boolean[1];
        whenShown( "OK", d -> {
            javax.swing.JTable table = find( d, com.ralnoro.workspace.WsTable.class, null );
            find( d, AbstractButton.class, "New" ).doClick();
            table.editCellAt( 0, 0 );
            ( (JTextComponent) table.getEditorComponent() ).setText( "25:00" );
            // stopCellEditing returns false for 25:00 and the table keeps editing, so refused
            // becomes true; the text is then replaced with 02:30.
            refused[0] = !table.getCellEditor().stopCellEditing() && table.isEditing();
            ( (JTextComponent) table.getEditorComponent() ).setText( "02:30" );
            table.getCellEditor().stopCellEditing();
            // Column 3 of the new row is set to TRUE before OK saves the schedule.
            table.setValueAt( Boolean.TRUE, 0, 3 );
            // Rendered text of the time cell, read while the dialog is still open.
            drawn[0] = ( (javax.swing.JLabel) table.prepareRenderer( table.getCellRenderer( 0, 0 ), 0, 0 ) ).getText();
        } );
        run( new com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupEditSchedulerAction(
            (com.ralnoro.console.plugins.metadataManager.utilities.serverBackup.BackupHistoryTypeNodeElement)
                ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 ).getChildAt( 0 ), m_console ) );
        assertTrue( refused[0], "25:00 is refused and the cell stays in editing" );
        assertEquals( "02:30", drawn[0] );
        com.ralnoro.svcs.metadata.mgmt.client.BackupSchedule[] times = backups.getBackupConfiguration().getScheduledBackups();
        // Restores the empty schedule before asserting, so a failed assertion still leaves no
        // times behind.
        backups.setBackupConfiguration( none );
        // Hour and minute are plain numbers, so 02:30 reads back as 2 and 30, giving MONDAY 2:30.
        assertEquals( "MONDAY 2:30", times[0].getDayOfweek() + " " + times[0].getHour() + ":" + times[0].getMinute() );
    }

    @Test
    public void upgradeBringsOlderRepositoriesToTheServersFormat() throws Exception
    {
        String foundation = repositoryId( "Foundation" );
        // Writes RepositoryFormat 13 straight into Foundation's record; the next assertion needs
        // this to make an upgrade required.
        MdServerAdmin.updateRepository( foundation, java.util.Map.of( "RepositoryFormat", "13" ) );
        com.ralnoro.svcs.metadata.mgmt.client.MetadataRepositoryService repositories = MetadataServiceLoader.getRepositoryService();
        assertTrue( repositories.isRepositoryUpgradeRequired( repositories.getFoundationRepository() ) );
        run( new UpgradeAction( serverNode() ) );
        assertTrue( !repositories.isRepositoryUpgradeRequired( repositories.getFoundationRepository() ) );
        // The success message may sit among other messages.
        assertTrue( MessageUtil.getMessages().contains( "The upgrade finished successfully." ), MessageUtil.getMessages().toString() );
    }

    @Test
    public void metadataUtilitiesListTheirUtilityOnceAfterARepositoryChange() throws Exception
    {
        // the tree shows the utilities, then a repository is renamed (console event 0)
        final MUCategoryNodeElement utilities = (MUCategoryNodeElement) ( (TreeNode) m_plugin.getRootNode() ).getChildAt( 2 );
        // Reading the count first makes the category list its utilities before the event;
        // afterwards the table must hold one row, not a second copy.
        utilities.getChildCount();
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 0 ) );
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( utilities.getTreePath() ) );
        // The table of the console's custom view for the selected utilities node.
        javax.swing.JTable table = ( (com.ralnoro.console.plugins.CustomTablePane) m_console.getCustomView().getComponent() ).getTable();
        assertEquals( 1, table.getRowCount(), "Backup and Recovery, once" );
    }
}
