/*
 * Drives the console's search tab from start to finish. Before each test, connect resets the
 * metadata server, starts a logged-in console, takes view 2 and selects tab index 2 on the event
 * thread. The search helper fills in the name and type on the tab's panel, runs the search, and
 * then reads back whatever view the console placed for it. The tests check that view against the
 * right-hand component, the table cells and the status line. The last test renames and deletes
 * folders through a new object store and checks that the open table and its item list follow, with
 * no second search.
 */
package com.ralnoro.console.searchview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.CustomTablePane;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.logical.visuals.search.DefaultSearchPanel;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The search view (view 2): a search by name and type, its results table and status line, and
 * rows that follow metadata edits and deletes.
 */
public class SearchViewTest
{
    private MainConsole m_console;
    private SearchView m_view;

    @BeforeEach
    public void connect() throws Exception
    {
        // The reset comes first so that counts such as the four folders matching "s" start from
        // the server's own objects and not from renames or deletes made by an earlier test.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        // View 2 only exists once the login has registered it, so this lookup has to follow
        // startConnected.
        m_view = (SearchView) m_console.getConsoleView( 2 );
        // The tab change runs through invokeAndWait, so it is finished before any test method
        // starts.
        ConsoleFixture.onEdt( () -> tabs( m_console.getContentPane() ).setSelectedIndex( 2 ) );
    }

    /**
     * Searches the component tree depth first and returns the first JTabbedPane it finds, or null
     * when there is none.
     */
    private static JTabbedPane tabs( Container container )
    {
        for ( int i = 0; i < container.getComponentCount(); i++ )
        {
            Component c = container.getComponent( i );
            // A tabbed pane is returned as it is. Any other container is searched all the way down
            // before the next sibling is tried, so the earliest branch wins.
            JTabbedPane found = c instanceof JTabbedPane ? (JTabbedPane) c
                : c instanceof Container ? tabs( (Container) c ) : null;
            if ( found != null )
            {
                return found;
            }
        }
        return null;
    }

    @AfterEach
    public void close() throws Exception
    {
        // ConsoleFixture.exit ignores null, so this also runs when connect failed before m_console
        // was set.
        ConsoleFixture.exit( m_console );
    }

    /** Runs a search from the search tab's panel and returns the view the console shows for it. */
    private CustomViewInterface search( final String text, final String type ) throws Exception
    {
        // The panel is read and driven on the event thread. getCustomView is read only after that
        // runnable has returned.
        ConsoleFixture.onEdt( () -> {
            DefaultSearchPanel panel = (DefaultSearchPanel) m_view.getComponent();
            panel.setSearchText( text );
            panel.setSearchType( type );
            panel.search();
        } );
        return m_console.getCustomView();
    }

    private Root folder( MdObjectStore store, String name ) throws Exception
    {
        // Looks up a folder by name with an XMLSELECT query over Tree objects and casts the first
        // hit to Root. get(0) throws when no folder has that name.
        return (Root) Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset( store, "A0000001.A5000001",
            "Tree", 392, "<XMLSELECT search=\"Tree[@Name='" + name + "']\"/>" ).get( 0 );
    }

    @Test
    public void searchByNameAndTypeShowsMatchingObjects() throws Exception
    {
        // "data" with the type Folder is expected to match exactly one folder, Shared Data.
        CustomViewInterface results = search( "data", "Folder" );

        assertTrue( results instanceof ResultsTable );
        // The results view's component must be the one the console shows on the right side, not
        // just a component that was built.
        assertEquals( results.getComponent(), m_console.getRightSideComponent() );
        JTable table = ( (CustomTablePane) results.getComponent() ).getTable();
        assertEquals( 1, table.getRowCount() );
        // Columns 1 to 3 are read below as name, description and type. Columns 0 and 4 are counted
        // but not checked.
        assertEquals( 5, table.getColumnCount() );
        assertEquals( "Shared Data", table.getValueAt( 0, 1 ) );
        assertEquals( "Content shared by users", table.getValueAt( 0, 2 ) );
        assertEquals( "Folder", table.getValueAt( 0, 3 ) );
        // The status line counts the rows: 1 here, and "0 objects found" when nothing matches.
        assertEquals( "1 objects found", m_console.getStatusLineText() );
    }

    @Test
    public void searchFindingNothingShowsNoResultsView() throws Exception
    {
        // When nothing matches, the search yields a NoSearchResultsCustomView in place of an empty
        // ResultsTable. The message label is the first child of the right-hand container.
        assertTrue( search( "data", "Library" ) instanceof NoSearchResultsCustomView, "no library is named so" );
        Container right = (Container) m_console.getRightSideComponent();
        assertEquals( "No objects were found that match the search.", ( (JLabel) right.getComponent( 0 ) ).getText() );
        assertEquals( "0 objects found", m_console.getStatusLineText() );
    }

    @Test
    public void rowsFollowEditsAndDeletesMadeElsewhere() throws Exception
    {
        // Four folders are expected to match "s", Products and Users among them.
        ResultsTable results = (ResultsTable) search( "s", "Folder" );
        final JTable table = ( (CustomTablePane) results.getComponent() ).getTable();
        assertEquals( 4, table.getRowCount() );
        final MdFactory factory = Workspace.getMdFactory();
        final MdObjectStore store = factory.createObjectStore();

        // The Runnable cannot throw checked exceptions, so they are wrapped. invokeAndWait then
        // reports the failure to this thread as an InvocationTargetException.
        ConsoleFixture.onEdt( () -> {
            try
            {
                Root products = folder( store, "Products" );
                products.setName( "Product Content" );
                // updateMetadataAll writes the rename. The table gets no new search and must pick
                // up the change on its own.
                products.updateMetadataAll();
                factory.deleteMetadataObject( folder( store, "Users" ) );
            }
            catch ( Exception e )
            {
                throw new IllegalStateException( e );
            }
        } );

        // Four rows minus the deleted Users gives 3. _itemList must shrink together with the table
        // so that rows and their backing items stay aligned.
        assertEquals( 3, table.getRowCount() );
        assertEquals( 3, results._itemList.size() );
        boolean renamed = false;
        for ( int row = 0; row < table.getRowCount(); row++ )
        {
            // The row order after the edits is not fixed, so every row is scanned for the new name
            // and checked for the old one.
            renamed |= "Product Content".equals( table.getValueAt( row, 1 ) );
            assertTrue( !"Users".equals( table.getValueAt( row, 1 ) ) );
        }
        assertTrue( renamed );
    }
}
