package com.ralnoro.console.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The console's start, login, logoff and exit, as a user runs them.
 */
public class MainConsoleTest
{
    private MainConsole m_console;

    @AfterEach
    public void close() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    private String toolsMenuText( int index )
    {
        JMenu tools = m_console.getJMenuBar().getMenu( 3 );
        return tools.getItemCount() > index ? tools.getItem( index ).getText() : null;
    }

    @Test
    public void startShowsWindowWithoutConnectionPlugins() throws Exception
    {
        m_console = ConsoleFixture.start();
        assertTrue( m_console.isShowing() );
        assertEquals( 5, m_console.getJMenuBar().getMenuCount() );
        assertEquals( "File", m_console.getJMenuBar().getMenu( 0 ).getText() );
        assertNotNull( m_console.getTree() );
        assertFalse( m_console.isConnected() );
        assertTrue( m_console.getToolPlugins().isEmpty(), "the Plug-in Manager needs a connection" );
        assertNull( toolsMenuText( 0 ) );
        // Only the Metadata Manager needs no connection: it alone stands in the tree.
        assertEquals( 1, m_console.getNavigationPlugins().size() );
        PluginNavigationInterface metadataManager = (PluginNavigationInterface) m_console.getNavigationPlugins().get( 0 );
        assertFalse( metadataManager.needsConnection() );
        assertEquals( "Environment Management", metadataManager.getRootNode().getParent().toString() );
    }

    @Test
    public void loadedPluginsStandUnderTheirCategoryAndSelectingANodeShowsItsView() throws Exception
    {
        m_console = ConsoleFixture.startConnected();
        // as the Connect action does after the login
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        NodeInterface root = m_console.getRootPlugin().getRootNode();
        NodeInterface category = (NodeInterface) root.getChildAt( 0 );
        assertEquals( m_console.getNavigationPlugins().size(), category.getChildCount(),
            "every navigation plug-in that loaded has its root node in the tree" );
        assertTrue( category.getChildCount() > 1 );
        final NodeInterface node = (NodeInterface) category.getChildAt( 0 );
        final ConsoleTree tree = m_console.getTree();
        // Two nodes in a row, as clicks select them: the category (no list data), then the node.
        ConsoleFixture.onEdt( () -> tree.setSelectionPath( category.getTreePath() ) );
        ConsoleFixture.onEdt( () -> tree.setSelectionPath( node.getTreePath() ) );
        assertEquals( node, m_console.getCurrentNode() );
        java.awt.Component right = m_console.getRightSideComponent();
        if ( node.getCustomView() != null )
        {
            assertEquals( m_console.getCustomView().getComponent(), right );
        }
        else
        {
            assertEquals( node.getListViewData(), m_console.getTable().getModel() );
        }
        // Expanding a node shows the children that it gives when asked.
        final int rows = tree.getRowCount();
        ConsoleFixture.onEdt( () -> tree.expandPath( node.getTreePath() ) );
        assertEquals( rows + node.getChildCount(), tree.getRowCount() );
    }

    @Test
    public void loginConnectsAndLoadsPlugins() throws Exception
    {
        m_console = ConsoleFixture.startConnected();
        assertTrue( m_console.isConnected() );
        assertEquals( ConsoleFixture.USER, m_console.getServerUserId() );
        assertNotNull( m_console.getDefaultRepository() );
        assertNotNull( m_console.getSessionContext() );
        assertTrue( m_console.getStatusLineText().contains( "localhost" ) );
        assertEquals( "Plug-in Manager", toolsMenuText( 0 ) );
        assertNotNull( m_console.getConsoleView( 1 ), "the folder view registers after the login" );
        assertNotNull( m_console.getConsoleView( 2 ), "the search view registers after the login" );
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        m_console = ConsoleFixture.start();
        MessageUtil.getMessages().clear();
        ConsoleFixture.onEdt( () -> m_console.connectToRepositoryServer( ConsoleFixture.USER, "wrong" ) );
        assertFalse( m_console.isConnected() );
        assertEquals( 1, MessageUtil.getMessages().size(), "the refusal is shown" );
        assertTrue( m_console.getToolPlugins().isEmpty() );
    }

    @Test
    public void connectWhileConnectedAsksThenDisconnects() throws Exception
    {
        m_console = ConsoleFixture.startConnected();
        ConsoleConnectAction connect = new ConsoleConnectAction( m_console );
        // No to "Disconnect?": the console stays connected.
        MessageUtil.setTestAnswers( new int[] { 1 } );
        ConsoleFixture.onEdt( () -> connect.actionPerformed( new ActionEvent( m_console, 0, "" ) ) );
        assertTrue( m_console.isConnected() );
        // Yes to "Disconnect?", then Cancel in the login dialog.
        MessageUtil.setTestAnswers( new int[] { 0, 2 } );
        ConsoleFixture.onEdt( () -> connect.actionPerformed( new ActionEvent( m_console, 0, "" ) ) );
        assertFalse( m_console.isConnected() );
        assertTrue( m_console.getToolPlugins().isEmpty(), "plug-ins that need the connection are dropped" );
        assertNull( m_console.getConsoleView( 1 ) );
    }

    @Test
    public void exitStopsServicesAndDisposesPlugins() throws Exception
    {
        m_console = ConsoleFixture.startConnected();
        assertNotNull( CorePlatformServices.getUserService() );
        ConsoleFixture.exit( m_console );
        assertNull( CorePlatformServices.getUserService() );
        assertFalse( m_console.isDisplayable() );
        m_console = null;
    }
}
