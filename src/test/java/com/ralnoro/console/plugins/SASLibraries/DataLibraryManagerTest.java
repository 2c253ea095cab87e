/*
 * Exercises the Data Library Manager navigation plug-in against the metadata server and the
 * workspace server. Each test resets the server, connects a console, fires a console change and
 * takes the plug-in from the navigation plug-ins. It then builds libraries, directories, tables
 * and columns in a private object store with the create, library and table helpers, which write
 * them with updateMetadataAll. Assertions read the plug-in's views (category list, library
 * contents, property tabs, context-menu actions) and read server state through fresh. Modal
 * dialogs are driven by whenShown threads started before the action that opens them, and messages
 * are checked through MessageUtil's list, which is cleared after login.
 */
package com.ralnoro.console.plugins.SASLibraries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASCatalog;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.mgmt.visuals.LibraryWizard;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Data Library Manager plug-in in the logged-in console, over the stand-in metadata server
 * and the stand-in workspace server.
 */
@SuppressWarnings( { "unchecked", "rawtypes" } )
public class DataLibraryManagerTest
{
    private MainConsole m_console;
    private Plugin m_plugin;
    private MdObjectStore m_store;

    @BeforeEach
    public void login() throws Exception
    {
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // Change 3 is fired on the event thread before the plug-ins are searched; the assertion
        // below requires the plug-in to be present afterwards.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            if ( plugin instanceof Plugin )
            {
                m_plugin = (Plugin) plugin;
            }
        }
        assertNotNull( m_plugin, "the Data Library Manager loads after the login" );
        // The test's own store is used for every create call, apart from the new stores that fresh
        // makes to reread server state.
        m_store = f().createObjectStore();
        // Messages raised during login are cleared, so each test sees only its own.
        MessageUtil.getMessages().clear();
    }

    @AfterEach
    public void logoff() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    // ------------------------------------------------------------------ metadata of the tests

    private static MdFactory f()
    {
        return Workspace.getMdFactory();
    }

    private String repos() throws Exception
    {
        // The default repository's FQID without its first nine characters, which
        // createComplexMetadataObject takes as the repository of new objects.
        return m_console.getDefaultRepository().getFQID().substring( 9 );
    }

    private Root create( String type, String name ) throws Exception
    {
        return f().createComplexMetadataObject( m_store, null, name, type, repos(), null );
    }

    /** A BASE library reading one directory, written to the server. */
    private SASLibrary library( String name, String libref, String engine ) throws Exception
    {
        // For example, library("Sales", "SALES", "BASE") makes a Directory named "Sales data" with
        // the path /data/sales, links it as a using package and then writes the library.
        SASLibrary lib = (SASLibrary) create( "SASLibrary", name );
        lib.setLibref( libref );
        lib.setEngine( engine );
        Directory dir = (Directory) create( "Directory", name + " data" );
        dir.setDirectoryName( "/data/" + libref.toLowerCase() );
        lib.getUsingPackages().add( dir );
        lib.updateMetadataAll();
        return lib;
    }

    /** A table of the library with numeric columns of length 8, written to the server. */
    private PhysicalTable table( SASLibrary lib, String name, String... columns ) throws Exception
    {
        PhysicalTable table = (PhysicalTable) create( "PhysicalTable", name );
        table.setSASTableName( name );
        for ( String c : columns )
        {
            Column column = (Column) create( "Column", c );
            column.setSASColumnName( c );
            column.setSASColumnType( "N" );
            column.setSASColumnLength( 8 );
            table.getColumns().add( column );
        }
        // The table reaches the server through the library's update rather than through an update
        // of its own.
        lib.getTables().add( table );
        lib.updateMetadataAll();
        return table;
    }

    /** The server's present state of the object, or null when the server no longer has it. */
    private static Root fresh( Root object )
    {
        // A new store on each call makes the read reflect the server rather than objects already
        // held; a RemoteException is taken to mean the object is gone, which the delete test
        // checks with assertNull.
        try
        {
            return f().createComplexMetadataObject( f().createObjectStore(), object );
        }
        catch ( java.rmi.RemoteException ex )
        {
            return null;
        }
    }

    private SASLibraryCategory category()
    {
        // The category is taken as the root node's first child.
        return (SASLibraryCategory) m_plugin.getRootNode().getChildAt( 0 );
    }

    private Library node( String name )
    {
        // Exact-name linear search over the category's libraries; returns null when none matches,
        // as the delete and console-change tests expect.
        for ( Object lib : category().getLibraries() )
        {
            if ( ( (Library) lib ).getName().equals( name ) )
            {
                return (Library) lib;
            }
        }
        return null;
    }

    private static List rows( CustomTablePane table, int column )
    {
        // Reads one model column for row indexes 0 up to the pane's row count; column 1 is the
        // name column that most tests compare.
        List values = new ArrayList();
        TableModel model = table.getTable().getModel();
        for ( int i = 0; i < table.getRowCount(); i++ )
        {
            values.add( model.getValueAt( i, column ) );
        }
        return values;
    }

    private static List names( List actionsOrTabs )
    {
        List names = new ArrayList();
        for ( Object o : actionsOrTabs )
        {
            // Actions become their NAME value and other entries their Component name; null
            // separators stay null, so menus can be compared with Arrays.asList.
            names.add( o == null ? null : o instanceof Action ? ( (Action) o ).getValue( Action.NAME )
                : ( (Component) o ).getName() );
        }
        return names;
    }

    private static Action action( List actions, String name )
    {
        // An absent name gives index -1, which makes get throw.
        return (Action) actions.get( names( actions ).indexOf( name ) );
    }

    // ------------------------------------------------------------------ modal dialogs

    /** Runs the step on the first showing dialog with this title, on the event thread, from a thread of its own. */
    private static Thread whenShown( String title, Consumer<JDialog> step )
    {
        // Polls every 50 ms, up to 200 tries, for a showing JDialog with exactly this title, runs
        // the step on the event thread and ends; if no such dialog appears, the thread just ends
        // and join returns.
        Thread thread = new Thread( () -> {
            for ( int tries = 0; tries < 200; tries++ )
            {
                for ( Window w : Window.getWindows() )
                {
                    if ( w instanceof JDialog && w.isShowing() && title.equals( ( (JDialog) w ).getTitle() ) )
                    {
                        try
                        {
                            ConsoleFixture.onEdt( () -> step.accept( (JDialog) w ) );
                        }
                        catch ( Exception ex )
                        {
                            // Checked exceptions from onEdt are wrapped so the lambda can throw
                            // them; they end this helper thread, not the test thread.
                            throw new RuntimeException( ex );
                        }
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
        } );
        thread.start();
        return thread;
    }

    // Collects matches at every depth in child order, each component listed before any matches
    // among its own children.
    private static <T extends Component> List<T> find( Container c, Class<T> type )
    {
        List<T> found = new ArrayList<T>();
        for ( Component child : c.getComponents() )
        {
            if ( type.isInstance( child ) )
            {
                found.add( type.cast( child ) );
            }
            if ( child instanceof Container )
            {
                found.addAll( find( (Container) child, type ) );
            }
        }
        return found;
    }

    // Clicks the first button at any depth whose text is equal and returns; if there is none, the
    // test fails with an AssertionError.
    private static void press( Container c, String text )
    {
        for ( AbstractButton b : find( c, AbstractButton.class ) )
        {
            if ( text.equals( b.getText() ) )
            {
                b.doClick();
                return;
            }
        }
        throw new AssertionError( "no button " + text );
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void categoryListOpensTheLibraries() throws Exception
    {
        RootNode root = (RootNode) m_plugin.getRootNode();
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( root.getTreePath() ) );
        CustomTablePane table = (CustomTablePane) m_console.getCustomView().getComponent();
        assertEquals( List.of( "Libraries" ), rows( table, 1 ) );
        // The menu for row 0 is built directly from the root's element list, without going through
        // the view.
        List actions = new CategoryNameTableColumn( root, root.m_elementList ).getContextMenuActions( new int[] { 0 } );
        assertEquals( List.of( "Open", "New Library..." ), names( actions ) );

        // Enter on the row, as a double-click does, runs its Open: the console shows the libraries
        ConsoleFixture.onEdt( () -> {
            table.selectRow( 0 );
            // CustomTablePane.default is the table's action-map entry for the default action,
            // fired with the table as the event source.
            table.getTable().getActionMap().get( "CustomTablePane.default" ).actionPerformed( new java.awt.event.ActionEvent( table.getTable(), 0, "" ) );
        } );
        assertTrue( m_console.getCurrentNode() instanceof SASLibraryCategory );
        assertEquals( List.of(), MessageUtil.getMessages() );
        assertEquals( "Data Library Manager", m_plugin.getAbout().getFormalName() );
    }

    @Test
    public void librariesToolBarShowsTheNodesActionsBesideTheRows() throws Exception
    {
        library( "Sales", "SALES", "BASE" );
        ConsoleFixture.onEdt( () -> m_console.getTree().setSelectionPath( category().getTreePath() ) );
        ConsoleFixture.onEdt( () -> {
            ( (CustomTablePane) m_console.getCustomView().getComponent() ).selectRow( 0 );
            // updateMenuBar runs after the row is selected, so the tool bar shows the actions for
            // that selection.
            m_console.updateMenuBar( true );
        } );
        List shown = new ArrayList();
        for ( Component c : ConsoleFixture.find( m_console.getContentPane(), javax.swing.JToolBar.class, null ).getComponents() )
        {
            shown.add( c instanceof AbstractButton ? ( (AbstractButton) c ).getAction().getValue( Action.NAME ) : null );
        }
        // Only the tail from New Library... onward is compared, so the console's own buttons
        // before it don't matter; components that are not buttons appear as null in shown.
        assertEquals( List.of( "New Library...", "Delete" ), shown.subList( shown.indexOf( "New Library..." ), shown.size() ) );
    }

    @Test
    public void librariesAndTheirTablesAndCatalogsAreListed() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        library( "Finance", "FIN", "V9" );
        Tree folder = (Tree) create( "Tree", "Data" );
        sales.getTrees().add( folder );
        table( sales, "ORDERS", "ID" );
        SASCatalog catalog = (SASCatalog) create( "SASCatalog", "FORMATS" );
        // The library is written again after the folder, table and catalog are linked, so those
        // links also reach the server.
        sales.getSASCatalogs( false ).add( catalog );
        sales.updateMetadataAll();

        CustomTablePane libraries = (CustomTablePane) category().getCustomView().getComponent();
        List names = rows( libraries, 1 );
        List sorted = new ArrayList( names );
        sorted.sort( String.CASE_INSENSITIVE_ORDER );
        // Sorting a copy case-insensitively and comparing it with the list checks that the rows
        // are in sorted order.
        assertEquals( sorted, names, "sorted by name" );
        int finance = names.indexOf( "Finance" );
        int salesRow = names.indexOf( "Sales" );
        // Column 2 holds the engine and column 4 the folder path: Finance has no folder and shows
        // an empty string, while Sales shows /Data.
        assertEquals( List.of( "V9", "" ), List.of( rows( libraries, 2 ).get( finance ), rows( libraries, 4 ).get( finance ) ) );
        assertEquals( List.of( "BASE", "/Data" ), List.of( rows( libraries, 2 ).get( salesRow ), rows( libraries, 4 ).get( salesRow ) ) );
        CustomTablePane contents = (CustomTablePane) node( "Sales" ).getCustomView().getComponent();
        assertEquals( List.of( "ORDERS", "FORMATS" ), rows( contents, 1 ) );

        // a library written later shows up through the server's create event
        library( "Archive", "ARCH", "BASE" );
        // Archive sorts before Finance but is expected at the end, so a row added by the create
        // event is appended rather than sorted in.
        names.add( "Archive" );
        assertEquals( names, rows( libraries, 1 ) );
    }

    @Test
    public void newLibraryWizardWritesTheLibrary() throws Exception
    {
        // The category's view is built first; the first context action is then New Library, and
        // its view is the wizard.
        category().getCustomView();
        NewLibraryAction action = (NewLibraryAction) category().getContextMenuActions().get( 0 );
        LibraryWizard wizard = (LibraryWizard) action.getView();
        find( wizard.getGeneralPage(), JTextField.class ).get( 0 ).setText( "Marketing" );
        // Each next() must return true to advance: from the name, to the engine, to the options
        // holding the libref and path, and then to the assign page.
        assertTrue( wizard.next() );
        wizard.setEngine( "BASE" );
        assertTrue( wizard.next() );
        wizard.getOptionsPage().setLibref( "mkt" );
        wizard.getOptionsPage().setPaths( "/data/mkt" );
        assertTrue( wizard.next() );
        wizard.getAssignPage().setAssigned( "SASApp", true );
        // With no folder picked, finish fails with exactly one message; once /Shared Data is
        // picked, finish succeeds, and after the action runs the library is listed.
        assertFalse( wizard.finish(), "the root folder is no choice" );
        assertEquals( List.of( "Choose the folder that holds the library." ), MessageUtil.getMessages() );
        find( wizard, InformationServicesSelectorPanel.class ).get( 0 ).setSelectedPath( "/Shared Data" );
        assertTrue( wizard.finish() );
        action.actionPerformed( null );

        Library marketing = node( "Marketing" );
        assertNotNull( marketing, "the new library is listed" );
        SASLibrary lib = (SASLibrary) marketing.getMetadataObject();
        // The libref typed as mkt is stored upper-cased as MKT.
        assertEquals( "MKT", lib.getLibref() );
        assertEquals( "SASApp", ( (Root) lib.getDeployedComponents().get( 0 ) ).getName() );
        assertEquals( "Shared Data", ( (Root) lib.getTrees().get( 0 ) ).getName() );
    }

    @Test
    public void libraryPropertiesShowTheDataServerTabOnlyForDbmsLibraries() throws Exception
    {
        library( "Sales", "SALES", "BASE" );
        SASLibrary ora = library( "Warehouse", "DWH", "ORACLE" );
        ora.setIsDBMSLibname( 1 );
        SASLibrary ime = library( "Maps", "MAPS", "SASIOIME" );
        ime.setIsDBMSLibname( 1 );
        ime.updateMetadataAll();
        // refresh is called after the writes and before the nodes are looked up.
        category().refresh();

        List base = List.of( "General", "Assign", "Options", "Notes", "Extended Attributes" );
        assertEquals( base, names( node( "Sales" ).getPropertyTabs() ) );
        assertEquals( List.of( "General", "Assign", "Options", "Data Server", "Notes", "Extended Attributes" ),
                      names( node( "Warehouse" ).getPropertyTabs() ) );
        // Maps is flagged as DBMS with the SASIOIME engine but still gets the base tabs, while
        // Warehouse with ORACLE gets Data Server after Options.
        assertEquals( base, names( node( "Maps" ).getPropertyTabs() ) );
    }

    @Test
    public void editAssignmentsAndEngineDesignerWriteTheLibrary() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        category().getCustomView();
        List menu = node( "Sales" ).getContextMenuActions();

        // Each dialog thread starts before its action, so it is already polling when the dialog
        // appears; each join waits for OK to be pressed.
        Thread assign = whenShown( "Edit the servers this library is assigned to", d -> {
            for ( JCheckBox box : find( d, JCheckBox.class ) )
            {
                if ( box.getText().equals( "SASApp" ) )
                {
                    box.doClick();
                }
            }
            press( d, "OK" );
        } );
        action( menu, "Edit Assignments..." ).actionPerformed( null );
        assign.join();

        Thread designer = whenShown( "Engine Designer", d -> {
            find( d, JComboBox.class ).get( 0 ).setSelectedItem( "SPDE" );
            press( d, "OK" );
        } );
        action( menu, "Engine Designer..." ).actionPerformed( null );
        designer.join();

        // Reading back through fresh checks the engine and the SASApp assignment on the server,
        // not on the test's own object.
        SASLibrary lib = (SASLibrary) fresh( sales );
        assertEquals( "SPDE", lib.getEngine() );
        assertEquals( "SASApp", ( (Root) lib.getDeployedComponents().get( 0 ) ).getName() );
    }

    @Test
    public void libnameStatementIsMadeFromTheLibrarysMetadata() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        // A library Property named COMPRESS with the default YES shows up as COMPRESS=YES at the
        // end of the statement.
        Property option = (Property) create( "Property", "COMPRESS" );
        option.setPropertyName( "COMPRESS" );
        option.setDefaultValue( "YES" );
        sales.getProperties().add( option );
        sales.updateMetadataAll();
        // Shared is pre-assigned and Broken has an empty libref; for these two the action adds a
        // message instead of showing the dialog, and the messages are read below in that order.
        SASLibrary pre = library( "Shared", "SHR", "BASE" );
        pre.setIsPreassigned( 1 );
        pre.updateMetadataAll();
        SASLibrary nolibref = library( "Broken", "X", "BASE" );
        nolibref.setLibref( "" );
        nolibref.updateMetadataAll();
        category().refresh();

        List<String> text = new ArrayList<String>();
        Thread shown = whenShown( "Display LIBNAME Statement", d -> {
            for ( JTextComponent t : find( d, JTextComponent.class ) )
            {
                text.add( t.getText() );
            }
            press( d, "OK" );
        } );
        action( node( "Sales" ).getContextMenuActions(), "Display LIBNAME Statement..." ).actionPerformed( null );
        shown.join();
        assertTrue( text.contains( "LIBNAME SALES BASE '/data/sales' COMPRESS=YES ;" ), text.toString() );

        action( node( "Shared" ).getContextMenuActions(), "Display LIBNAME Statement..." ).actionPerformed( null );
        action( node( "Broken" ).getContextMenuActions(), "Display LIBNAME Statement..." ).actionPerformed( null );
        List messages = MessageUtil.getMessages();
        assertTrue( ( (String) messages.get( 0 ) ).contains( "pre-assigned" ), messages.toString() );
        assertTrue( ( (String) messages.get( 1 ) ).startsWith( "The LIBNAME statement could not be generated." ) );
    }

    @Test
    public void deletingALibraryCanDeleteItsTables() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        PhysicalTable orders = table( sales, "ORDERS", "ID" );
        CustomTablePane libraries = (CustomTablePane) category().getCustomView().getComponent();
        List names = rows( libraries, 1 );

        DeleteAction delete = new DeleteAction( libraries, new ElementInterface[] { node( "Sales" ) } );
        // Element 2 of the confirm prompt is the check box for tables; ticking it before
        // actionPerformed makes the delete remove ORDERS from the server as well.
        Object[] prompt = delete.getConfirmWithInputPrompt();
        JCheckBox tables = (JCheckBox) prompt[2];
        assertEquals( "Also delete the table registered in this library", tables.getText() );
        tables.setSelected( true );
        delete.actionPerformed( null );

        names.remove( "Sales" );
        assertEquals( names, rows( libraries, 1 ) );
        assertNull( fresh( sales ) );
        assertNull( fresh( orders ), "the table is deleted with its library" );
    }

    @Test
    public void renameChecksTheFolderAndWritesTheName() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        SASLibrary finance = library( "Finance", "FIN", "BASE" );
        Tree folder = (Tree) create( "Tree", "Data" );
        sales.getTrees().add( folder );
        // Both libraries are in the Data folder, so renaming Sales to finance clashes with Finance
        // even though the case differs.
        finance.getTrees().add( folder );
        sales.updateMetadataAll();
        CustomTablePane libraries = (CustomTablePane) category().getCustomView().getComponent();
        List names = rows( libraries, 1 );
        // Expected rows afterwards: Sales replaced in place by "Sales 2009".
        names.set( names.indexOf( "Sales" ), "Sales 2009" );

        Thread clash = whenShown( "Rename", d -> {
            find( d, JTextField.class ).get( 0 ).setText( "finance" );
            press( d, "OK" );
            // The dialog stays open after the refused name, so the same thread can type a new name
            // and press OK again.
            assertTrue( d.isShowing(), "a name used in the folder is refused" );
            find( d, JTextField.class ).get( 0 ).setText( "Sales 2009" );
            press( d, "OK" );
        } );
        action( node( "Sales" ).getContextMenuActions(), "Rename" ).actionPerformed( null );
        clash.join();

        assertTrue( ( (String) MessageUtil.getMessages().get( 0 ) ).contains( "already exists in folder Data" ) );
        assertEquals( names, rows( libraries, 1 ) );
    }

    @Test
    public void renamedDbmsLibraryShowsItsNewNameAfterItsNodeWasShown() throws Exception
    {
        SASLibrary ora = library( "Warehouse", "DWH", "ORACLE" );
        ora.getUsingPackages().add( create( "DatabaseSchema", "SALESDW" ) );
        ora.updateMetadataAll();
        CustomTablePane libraries = (CustomTablePane) category().getCustomView().getComponent();
        // The library's own view is built before the rename; afterwards both the tree node and the
        // category list must show the new name.
        node( "Warehouse" ).getCustomView();

        Thread rename = whenShown( "Rename", d -> {
            find( d, JTextField.class ).get( 0 ).setText( "Warehouse 2" );
            press( d, "OK" );
        } );
        action( node( "Warehouse" ).getContextMenuActions(), "Rename" ).actionPerformed( null );
        rename.join();
        assertNotNull( node( "Warehouse 2" ), "the tree node shows the written name" );
        assertTrue( rows( libraries, 1 ).contains( "Warehouse 2" ) );
    }

    @Test
    public void tablesShowTheirPropertiesAndCanBeDeleted() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        table( sales, "ORDERS", "ID" );
        SASCatalog catalog = (SASCatalog) create( "SASCatalog", "FORMATS" );
        sales.getSASCatalogs( false ).add( catalog );
        sales.updateMetadataAll();
        category().getCustomView();
        Library lib = node( "Sales" );
        CustomTablePane contents = (CustomTablePane) lib.getCustomView().getComponent();

        List elements = lib.getElements();
        // Element 0 is the table and element 1 the catalog: the table gets eight property tabs,
        // the catalog three.
        assertEquals( List.of( "General", "Columns", "Indexes", "Keys", "Physical Storage", "Notes",
                               "Extended Attributes", "Advanced" ),
                      names( ( (ContentElement) elements.get( 0 ) ).getPropertyTabs() ) );
        assertEquals( List.of( "General", "Notes", "Extended Attributes" ),
                      names( ( (ContentElement) elements.get( 1 ) ).getPropertyTabs() ) );

        ContentNameTableColumn column = new ContentNameTableColumn( lib, elements );
        // Any selection that includes the catalog yields no actions at all.
        assertEquals( List.of(), column.getContextMenuActions( new int[] { 0, 1 } ), "no actions on catalogs" );
        List menu = column.getContextMenuActions( new int[] { 0 } );
        assertEquals( java.util.Arrays.asList( "Delete", null, "Update Metadata" ), names( menu ) );
        ( (Action) menu.get( 0 ) ).actionPerformed( null );
        assertEquals( List.of( "FORMATS" ), rows( contents, 1 ) );
    }

    @Test
    public void columnAuthorizationUsesTheAuthorizationManagersTab() throws Exception
    {
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        table( sales, "ORDERS", "ID", "AMOUNT" );
        category().getCustomView();
        node( "Sales" ).getCustomView();
        ContentElement orders = (ContentElement) node( "Sales" ).getElements().get( 0 );
        TableColumnsPropertyTab columns = (TableColumnsPropertyTab) orders.getPropertyTabs().get( 1 );
        TableColumnPanel panel = (TableColumnPanel) columns.getTablePanel();
        // Selecting row 1 picks the AMOUNT column, so the dialog title names it.
        panel.getColumnTable().setRowSelectionInterval( 1, 1 );
        boolean authLoaded = false;
        // Which branch runs depends on whether the Authorization Manager plug-in is among the
        // extension plug-ins; each branch expects its own single message.
        for ( Object plugin : m_console.getExtensionPlugins() )
        {
            authLoaded |= plugin.getClass().getName().equals( "com.ralnoro.console.plugins.authmgr.Plugin" );
        }
        if ( authLoaded )
        {
            Thread dialog = whenShown( "Authorization - AMOUNT", d -> press( d, "OK" ) );
            panel.m_authAction.actionPerformed( null );
            dialog.join();
            assertEquals( List.of( "The authorization settings of the column were saved." ), MessageUtil.getMessages(),
                          "the column's permissions tab is shown and saved" );
        }
        else
        {
            panel.m_authAction.actionPerformed( null );
            assertEquals( List.of( "Column authorization needs the Authorization Manager plug-in, which is not loaded." ),
                          MessageUtil.getMessages() );
        }
    }

    @Test
    public void updateTableMetadataReportsNewChangedAndRemovedColumns() throws Exception
    {
        WsAppServer server = WsAppServer.createDefaultAppServer( false );
        Connection sql = server.openSQLConnection( null );
        // Dropping the schema first lets the test run again; the physical ORDERS table has AMOUNT
        // but no OLDCOL, and its CUSTOMER is VARCHAR(40), unlike the metadata written below.
        try ( Statement s = sql.createStatement() )
        {
            s.execute( "DROP SCHEMA IF EXISTS SALES CASCADE" );
            s.execute( "CREATE SCHEMA SALES" );
            s.execute( "CREATE TABLE SALES.ORDERS (ID INT, CUSTOMER VARCHAR(40), AMOUNT DECIMAL(10,2))" );
        }
        server.dispose();
        SASLibrary sales = library( "Sales", "SALES", "BASE" );
        PhysicalTable orders = table( sales, "ORDERS", "ID", "CUSTOMER", "OLDCOL" );
        // RETURNS has no physical table, which is why it is the one that fails when both tables
        // are updated.
        table( sales, "RETURNS", "ID" );
        category().getCustomView();
        Library lib = node( "Sales" );
        lib.getCustomView();

        // Three preset answers, one for each question in the order it is asked; only the first,
        // single-table run leads to the log dialog that the thread below closes.
        MessageUtil.setTestAnswers( new int[] { 0, 1, 1 } );
        List<String> log = new ArrayList<String>();
        Thread shown = whenShown( "Update Table Metadata - SAS Log", d -> {
            javax.swing.JList lines = find( d, javax.swing.JList.class ).get( 0 );
            for ( int i = 0; i < lines.getModel().getSize(); i++ )
            {
                log.add( String.valueOf( lines.getModel().getElementAt( i ) ) );
            }
            press( d, "Close" );
        } );
        ContentNameTableColumn column = new ContentNameTableColumn( lib, lib.getElements() );
        action( column.getContextMenuActions( new int[] { 0 } ), "Update Metadata" ).actionPerformed( null );
        shown.join();
        assertTrue( log.contains( "NOTE: Column AMOUNT was added to SALES.ORDERS." ), log.toString() );
        assertTrue( log.contains( "NOTE: Column CUSTOMER of SALES.ORDERS was changed." ) );
        assertTrue( log.contains( "NOTE: Column OLDCOL was removed from SALES.ORDERS." ) );
        Action both = action( column.getContextMenuActions( new int[] { 0, 1 } ), "Update Metadata" );
        both.actionPerformed( null );
        both.actionPerformed( null );
        List messages = MessageUtil.getMessages();
        assertEquals( "1 of 1 tables updated, 0 failed. Do you want to view the SAS log?", messages.get( 0 ) );
        // Two tables are selected here and RETURNS fails, so the count is 1 of 2.
        assertEquals( "1 of 2 tables updated, 1 failed. Do you want to view the SAS log?", messages.get( 1 ) );
        assertEquals( messages.get( 1 ), messages.get( 2 ), "a second run of the action counts again" );

        List names = new ArrayList();
        int customerLength = 0;
        for ( Object o : ( (PhysicalTable) f().createComplexMetadataObject( f().createObjectStore(), orders ) )
            .getColumns() )
        {
            Column c = (Column) o;
            names.add( c.getSASColumnName() );
            if ( c.getSASColumnName().equals( "CUSTOMER" ) )
            {
                customerLength = c.getSASColumnLength();
            }
        }
        // After the update the columns are ID, CUSTOMER and AMOUNT: OLDCOL is removed, AMOUNT is
        // appended, and CUSTOMER takes its length 40 from VARCHAR(40).
        assertEquals( List.of( "ID", "CUSTOMER", "AMOUNT" ), names );
        assertEquals( 40, customerLength );
    }

    @Test
    public void consoleEventsSaveAndDropTheViews() throws Exception
    {
        library( "Sales", "SALES", "BASE" );
        List names = rows( (CustomTablePane) category().getCustomView().getComponent(), 1 );
        node( "Sales" ).getCustomView();
        // After change 6 the category's table view is null and no library node is found, yet the
        // list built afterwards has the same rows as before.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 6 ) );
        assertNull( category().m_tableView );
        assertNull( node( "Sales" ) );
        assertEquals( names, rows( (CustomTablePane) category().getCustomView().getComponent(), 1 ) );

        // Fired again so the list has been dropped when Archive is written.
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 6 ) );
        // a library written while the list is dropped is listed once
        library( "Archive", "ARCH", "BASE" );
        // This time Archive is expected first, in its sorted place, because the list is rebuilt
        // from the server rather than appended to by the event.
        names.add( 0, "Archive" );
        assertEquals( names, rows( (CustomTablePane) category().getCustomView().getComponent(), 1 ) );
    }
}
