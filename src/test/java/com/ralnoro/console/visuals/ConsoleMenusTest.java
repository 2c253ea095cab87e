/*
 * Tests the console's own menu actions. Most are called directly on the event thread with a
 * synthetic ActionEvent, and Delete is clicked from the Edit menu. Answers to message dialogs are
 * queued beforehand with MessageUtil.setTestAnswers. Modal dialogs that need real handling are
 * answered by ConsoleFixture watcher threads, which are started before the action and joined
 * before the asserts. The selectLibraryRow helper resets the server, logs in, stores a library
 * named Sales in the Products folder and selects its row, for the Properties and Enter-key tests.
 * Each test starts its own console, and close shuts it down.
 */
package com.ralnoro.console.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.folderview.visuals.ConsoleFolderTree;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.ConnectionManager;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The console's own File, Edit and Help menu jobs.
 */
public class ConsoleMenusTest
{
    /**
     * Each test sets this itself. ConsoleFixture.exit skips null, so a test that fails before
     * starting a console still passes through close.
     */
    private MainConsole m_console;

    @AfterEach
    public void close() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    private static ActionEvent event( Object source )
    {
        // An ACTION_PERFORMED event with the given source and an empty command string.
        return new ActionEvent( source, ActionEvent.ACTION_PERFORMED, "" );
    }

    @Test
    public void clearCredentialsCacheAsksThenClears() throws Exception
    {
        // The login itself caches one set of credentials, and the first assert counts on that.
        m_console = ConsoleFixture.startConnected();
        assertEquals( 1, ConnectionManager.getInstance().getCachedCredentialsCount(), "the login caches its credentials" );
        ClearCredentialsCacheAction clear = new ClearCredentialsCacheAction( m_console );
        // Answers are queued before each run: 1 here makes the confirmation decline, and 0 below
        // makes it accept.
        MessageUtil.setTestAnswers( new int[] { 1 } );
        ConsoleFixture.onEdt( () -> clear.actionPerformed( event( m_console ) ) );
        assertEquals( 1, ConnectionManager.getInstance().getCachedCredentialsCount(), "No keeps the cache" );
        MessageUtil.setTestAnswers( new int[] { 0 } );
        // The recorded messages are cleared so that the index below counts only this second run's
        // messages, where the result is expected as the second one.
        MessageUtil.getMessages().clear();
        ConsoleFixture.onEdt( () -> clear.actionPerformed( event( m_console ) ) );
        assertEquals( 0, ConnectionManager.getInstance().getCachedCredentialsCount() );
        assertEquals( "The credentials cache was cleared.", MessageUtil.getMessages().get( 1 ) );
    }

    @Test
    public void aboutConsoleShowsVersionAndBundleCopyright() throws Exception
    {
        m_console = ConsoleFixture.start();
        final List<String> shown = new ArrayList<String>();
        // The watcher has to be running before the action because the About box is modal:
        // actionPerformed and invokeAndWait return only once the watcher has disposed it.
        Thread close = ConsoleFixture.onDialog( "About Management Console", dialog -> {
            collect( dialog.getContentPane(), shown );
            dialog.dispose();
        } );
        ConsoleFixture.onEdt( () -> new AboutSMCAction( m_console ).actionPerformed( event( m_console ) ) );
        // The watcher gives up after 200 tries of 50 ms, about 10 seconds, without running its
        // lambda. In that case shown stays empty and the asserts print it.
        close.join();
        assertTrue( shown.contains( "Version 9.4" ), shown.toString() );
        assertTrue( shown.contains( "Copyright (C) Ralnoro. All rights reserved." ), shown.toString() );
    }

    /**
     * Collects the text of every JLabel depth first, including labels nested in panels. A JLabel
     * is also a Container, so its own children are searched as well.
     */
    private static void collect( java.awt.Container container, List<String> texts )
    {
        for ( java.awt.Component c : container.getComponents() )
        {
            if ( c instanceof JLabel )
            {
                texts.add( ( (JLabel) c ).getText() );
            }
            if ( c instanceof java.awt.Container )
            {
                collect( (java.awt.Container) c, texts );
            }
        }
    }

    @Test
    public void helpSaysSoWhereNoBrowserOpens() throws Exception
    {
        m_console = ConsoleFixture.start();
        // os.name is swapped for an unusual value only while the action runs and is restored in
        // finally, because other code in the same JVM reads this property.
        String os = System.getProperty( "os.name" );
        System.setProperty( "os.name", "plan9" );
        try
        {
            MessageUtil.getMessages().clear();
            ConsoleFixture.onEdt( () -> new ConsoleHelpAction( m_console ).actionPerformed( event( m_console ) ) );
        }
        finally
        {
            System.setProperty( "os.name", os );
        }
        // The message is asserted only where java.awt.Desktop is unsupported. Elsewhere the test
        // checks only that the action completes without throwing.
        if ( !Desktop.isDesktopSupported() )
        {
            assertEquals( "The help for the Management Console could not be opened.", MessageUtil.getMessages().get( 0 ) );
        }
    }

    /** Logs in, puts a library in the Products folder and selects its row in the folder's table. */
    private CustomTablePane selectLibraryRow() throws Exception
    {
        // Resetting first means Products holds only the server's starting objects plus the library
        // created here.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        MdFactory factory = Workspace.getMdFactory();
        MdObjectStore store = factory.createObjectStore();
        Tree products = (Tree) factory.getOMIUtil().getMetadataObjectsSubset( store, "A0000001.A5000001", "Tree", 392,
            "<XMLSELECT search=\"Tree[@Name='Products']\"/>" ).get( 0 );
        // The library is created, added to Products' members and then written with
        // updateMetadataAll, and the folder's table is then expected to list it.
        Root library = factory.createComplexMetadataObject( store, null, "Sales", "SASLibrary", "A0000001.A5000001", null );
        products.getMembers().add( library );
        library.updateMetadataAll();
        // View 1 is the folder tree. The Products node's custom view is the table this helper
        // drives.
        ConsoleFolderTree folders = (ConsoleFolderTree) m_console.getConsoleView( 1 ).getComponent();
        final CustomTablePane table = (CustomTablePane) folders.getRootFolderNode( "Products" ).getCustomView().getComponent();
        // row stays -1 until Sales is found in model column 1, and the loop stops at the first
        // match. convertRowIndexToView then turns it into the index the selection uses, because
        // sorting can reorder view rows.
        int row = -1;
        for ( int r = 0; r < table.getTable().getRowCount() && row < 0; r++ )
        {
            if ( "Sales".equals( String.valueOf( table.getTable().getModel().getValueAt( r, 1 ) ) ) )
            {
                row = r;
            }
        }
        final int view = table.convertRowIndexToView( row );
        ConsoleFixture.onEdt( () -> {
            table.getTable().setRowSelectionInterval( view, view );
            // Column 1 is set as the lead column as well, so the selection has a lead cell in the
            // name column and not only a selected row.
            table.getTable().getColumnModel().getSelectionModel().setLeadSelectionIndex( 1 );
        } );
        return table;
    }

    @Test
    public void propertiesEditACopyAndOkWritesItBack() throws Exception
    {
        final CustomTablePane table = selectLibraryRow();
        // The row is captured before the dialog opens, so the same row's name cell can be read
        // after OK.
        final int row = table.getSelectedRows()[0];
        Thread edit = ConsoleFixture.onDialog( "Sales Properties", dialog -> {
            // The first text field in the dialog is treated as the name field. The hook then
            // presses OK.
            ConsoleFixture.find( dialog.getContentPane(), JTextField.class, null ).setText( "Sales 2027" );
            ConsoleFixture.find( dialog.getContentPane(), AbstractButton.class, "OK" ).doClick();
        } );
        ConsoleFixture.onEdt( () -> new CustomTablePropertyAction( table ).actionPerformed( event( table ) ) );
        edit.join();
        assertEquals( "Sales 2027", String.valueOf( table.getTable().getModel().getValueAt( row, 1 ) ) );
        // The new name is searched for through a new object store. The count of 1 shows OK stored
        // the name and did more than change the table cell.
        List found = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset( Workspace.getMdFactory().createObjectStore(),
            "A0000001.A5000001", "SASLibrary", 392, "<XMLSELECT search=\"*[@Name='Sales 2027']\"/>" );
        assertEquals( 1, found.size(), "OK wrote the name to the store" );
    }

    @Test
    public void enterInATableRunsTheDefaultAction() throws Exception
    {
        final CustomTablePane table = selectLibraryRow();
        final List<String> titles = new ArrayList<String>();
        // The watcher matches any dialog whose title contains "Properties". The recorded full
        // title shows which object's dialog opened.
        Thread close = ConsoleFixture.onDialog( "Properties", dialog -> {
            titles.add( dialog.getTitle() );
            dialog.dispose();
        } );
        // Looks up the action bound to Enter in the table's input map and runs it directly, as a
        // key press would.
        ConsoleFixture.onEdt( () -> table.getTable().getActionMap().get(
            table.getTable().getInputMap().get( javax.swing.KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_ENTER, 0 ) ) )
            .actionPerformed( event( table.getTable() ) ) );
        close.join();
        assertEquals( "[Sales Properties]", titles.toString(), "with no Open action, Enter shows the properties" );
    }

    @Test
    public void deleteFromTheEditMenuRunsTheSelectedNodesDelete() throws Exception
    {
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // Event 3 is fired so that the libraries plug-in below has its tree nodes in place.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        MdFactory factory = Workspace.getMdFactory();
        Root library = factory.createComplexMetadataObject( factory.createObjectStore(), null, "Sales", "SASLibrary",
            "A0000001.A5000001", null );
        library.updateMetadataAll();
        // The last matching plug-in wins. If none loaded, libraries stays null and the next lookup
        // throws.
        com.ralnoro.console.plugins.SASLibraries.Plugin libraries = null;
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            if ( plugin instanceof com.ralnoro.console.plugins.SASLibraries.Plugin )
            {
                libraries = (com.ralnoro.console.plugins.SASLibraries.Plugin) plugin;
            }
        }
        com.ralnoro.console.plugins.NodeInterface category =
            (com.ralnoro.console.plugins.NodeInterface) libraries.getRootNode().getChildAt( 0 );
        // refresh makes the category read its children again, so it lists the library stored just
        // above.
        category.refresh();
        com.ralnoro.console.plugins.NodeInterface sales = null;
        for ( int i = 0; i < category.getChildCount(); i++ )
        {
            if ( "Sales".equals( ( (com.ralnoro.console.plugins.NodeInterface) category.getChildAt( i ) ).getName() ) )
            {
                sales = (com.ralnoro.console.plugins.NodeInterface) category.getChildAt( i );
            }
        }
        final javax.swing.tree.TreePath path = sales.getTreePath();
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( path ) );
        // Menu 1, item 1 is taken as Delete, and the text assert guards that position.
        final javax.swing.JMenuItem delete = m_console.getJMenuBar().getMenu( 1 ).getItem( 1 );
        assertEquals( "Delete", delete.getText() );
        // The OK watcher is started before the click because the confirmation is modal and would
        // block doClick on the event thread.
        Thread confirm = ConsoleFixture.pressWhenShown( "OK" );
        ConsoleFixture.onEdt( () -> delete.doClick() );
        confirm.join();
        // The count is read through a new store after the delete, and zero shows the library was
        // removed from the server.
        assertEquals( 0, factory.getOMIUtil().getMetadataObjectsSubset( factory.createObjectStore(), "A0000001.A5000001",
            "SASLibrary", 392, "<XMLSELECT search=\"*[@Name='Sales']\"/>" ).size(), "the library's own Delete ran" );
        // the libraries take the deleted library's place in the tree, the console and the right side
        assertEquals( category, m_console.getCurrentNode() );
        assertEquals( category.getTreePath(), m_console.getTree().getSelectionPath() );
        assertEquals( category.getCustomView().getComponent(), m_console.getRightSideComponent() );
    }
}
