/*
 * Drives the Plug-in Manager window end to end. The test starts a connected console, opens the
 * window through the menu bar, ticks one row's check box and presses OK, answering the Yes
 * question that follows. It then checks through PluginSecurityManager that SearchView now has a
 * software component ID. A second pass clears the box and checks that the ID is gone. The helpers
 * find and rowOf search the Swing component tree and the table model, and openManager finds the
 * window by its title.
 */
package com.ralnoro.console.plugins.pluginManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.Root.PluginSecurityManager;
import com.ralnoro.console.searchview.SearchView;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Plug-in Manager from the Tools menu: its boxes create and delete the ApplicationAction
 * metadata of plug-ins and views.
 */
public class PluginManagerTest
{
    /**
     * Set by the test once the console has started; close hands it back to the fixture after every
     * test, including a failed one.
     */
    private MainConsole m_console;

    @AfterEach
    public void close() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    /**
     * Depth-first search below container for the first component of the given type whose text
     * equals text, or the first of that type when text is null; each child is tested before its
     * own children, so an outer match wins over a nested one, and null comes back when nothing
     * matches. A non-null text is read through AbstractButton, so it is only meant for button
     * types.
     */
    private static Component find( Container container, Class type, String text )
    {
        Component[] children = container.getComponents();
        for ( int i = 0; i < children.length; i++ )
        {
            if ( type.isInstance( children[i] )
                 && ( text == null || text.equals( ( (AbstractButton) children[i] ).getText() ) ) )
            {
                return children[i];
            }
            if ( children[i] instanceof Container )
            {
                Component found = find( (Container) children[i], type, text );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }

    private JFrame openManager() throws Exception
    {
        // Takes the menu at index 3 and clicks each item labelled Plug-in Manager on the event
        // dispatch thread, where Swing components are to be driven.
        javax.swing.JMenu tools = m_console.getJMenuBar().getMenu( 3 );
        for ( int i = 0; i < tools.getItemCount(); i++ )
        {
            final javax.swing.JMenuItem item = tools.getItem( i );
            if ( "Plug-in Manager".equals( item.getText() ) )
            {
                ConsoleFixture.onEdt( () -> item.doClick() );
            }
        }
        // The isShowing check skips frames with the same title that are no longer on screen, which
        // matters because the test opens the window twice; null is returned when no showing frame
        // has the title.
        Frame[] frames = Frame.getFrames();
        for ( int i = frames.length - 1; i >= 0; i-- )
        {
            if ( frames[i].isShowing() && "Choose the plug-ins whose metadata is created".equals( frames[i].getTitle() ) )
            {
                return (JFrame) frames[i];
            }
        }
        return null;
    }

    /**
     * Index of the first row whose column 0 equals name, or -1 when no row does; the caller
     * asserts a non-negative result before using it.
     */
    private int rowOf( JTable table, String name )
    {
        for ( int row = 0; row < table.getRowCount(); row++ )
        {
            if ( name.equals( table.getValueAt( row, 0 ) ) )
            {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void okCreatesAndDeletesApplicationActions() throws Exception
    {
        m_console = ConsoleFixture.startConnected();
        PluginSecurityManager security = new PluginSecurityManager();
        // No ID exists before the manager writes anything, so a non-null ID later can only come
        // from the OK press.
        assertNull( security.getSoftwareComponentID( SearchView.class ) );

        JFrame manager = openManager();
        assertNotNull( manager );
        final JTable table = (JTable) find( manager.getContentPane(), JTable.class, null );
        // Rows are found by the view's name in column 0, and column 1 holds the Boolean check box
        // that decides whether the metadata exists.
        final int row = rowOf( table, m_console.getConsoleView( 2 ).getName() );
        assertTrue( row >= 0, "the search view is listed" );
        assertEquals( Boolean.FALSE, table.getValueAt( row, 1 ) );
        ConsoleFixture.onEdt( () -> table.setValueAt( Boolean.TRUE, row, 1 ) );
        final AbstractButton ok = (AbstractButton) find( manager.getContentPane(), AbstractButton.class, "OK" );
        // The presser thread is started before the click so it is already waiting when the Yes
        // question appears; join blocks until it has pressed the button, so the check below runs
        // after the answer.
        Thread yes = ConsoleFixture.pressWhenShown( "Yes" );
        ConsoleFixture.onEdt( () -> ok.doClick() );
        yes.join();
        assertNotNull( security.getSoftwareComponentID( SearchView.class ), "the ApplicationAction was created" );

        // Opened again, the box shows what was written; clearing it deletes the metadata.
        manager = openManager();
        final JTable again = (JTable) find( manager.getContentPane(), JTable.class, null );
        // The row index from the first pass is reused, so this relies on the table listing the
        // views in the same order when it is opened again.
        assertEquals( Boolean.TRUE, again.getValueAt( row, 1 ) );
        ConsoleFixture.onEdt( () -> again.setValueAt( Boolean.FALSE, row, 1 ) );
        final AbstractButton ok2 = (AbstractButton) find( manager.getContentPane(), AbstractButton.class, "OK" );
        yes = ConsoleFixture.pressWhenShown( "Yes" );
        ConsoleFixture.onEdt( () -> ok2.doClick() );
        yes.join();
        assertNull( security.getSoftwareComponentID( SearchView.class ) );
    }
}
