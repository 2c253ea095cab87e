/*
 * Drives the User Manager plug-in inside a connected console. Before each test the server is
 * reset, the console is started, a console change is fired on the event thread, and the plug-in is
 * picked from the navigation plug-ins; after each test the console exits. The tests check identity
 * listing and search, options saved through the action's dialog (answered from a helper thread),
 * and the authentication-domain action in the root node's context menu.
 */
package com.ralnoro.console.plugins.usermgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.search.FindIdentitiesPanel;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ManageAuthDomainsAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The User Manager plug-in in the logged-in console, over the stand-in metadata server.
 */
public class UserManagerTest
{
    private MainConsole m_console;
    private Plugin m_plugin;

    @BeforeEach
    public void login() throws Exception
    {
        // Resetting before the console starts gives every test the same server content.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        ConsoleFixture.onEdt( () -> m_console.fireConsoleChange( 3 ) );
        for ( Object plugin : m_console.getNavigationPlugins() )
        {
            // Keeps the last Plugin seen; other entries leave the field as it was, so if none
            // matches it stays null and the assertion below fails.
            m_plugin = plugin instanceof Plugin ? (Plugin) plugin : m_plugin;
        }
        assertNotNull( m_plugin, "the User Manager loads after the login" );
    }

    @AfterEach
    public void logoff() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    /**
     * Each identity is cast to Root, so an identity of another type throws ClassCastException.
     */
    private static List names( FindIdentitiesPanel panel ) throws Exception
    {
        List names = new ArrayList();
        for ( Object identity : panel.getIdentities() )
        {
            names.add( ( (Root) identity ).getName() );
        }
        return names;
    }

    @Test
    public void listsAndFindsUsersGroupsAndRoles() throws Exception
    {
        assertEquals( "User Manager", m_plugin.getAbout().getFormalName() );
        FindIdentitiesPanel panel = (FindIdentitiesPanel) m_plugin.getRootNode().getCustomView();
        // containsAll only requires these three, so other identities may be listed too.
        assertTrue( names( panel ).containsAll( List.of( "admin", "PUBLIC", "Metadata Server: Unrestricted" ) ) );
        // The lower-case term must match "Metadata Server: Unrestricted" and nothing else for the
        // next assertion to pass.
        panel.search( "unrestricted" );
        assertEquals( List.of( "Metadata Server: Unrestricted" ), names( panel ) );
    }

    @Test
    public void optionsAreSavedInTheApplicationDefaults() throws Exception
    {
        FindIdentitiesPanel panel = (FindIdentitiesPanel) m_plugin.getRootNode().getCustomView();
        // The action runs on the event thread, so its dialog is answered from this separate
        // thread, which polls 200 times at 50 ms, about ten seconds, for a showing
        // WAPropertyDialog.
        Thread answer = new Thread( () -> {
            for ( int tries = 0; tries < 200; tries++ )
            {
                for ( java.awt.Window w : java.awt.Window.getWindows() )
                {
                    if ( w instanceof com.ralnoro.workspace.WAPropertyDialog && w.isShowing() )
                    {
                        // The search option is clicked only if the button exists, while OK is
                        // clicked in either case.
                        javax.swing.AbstractButton search = button( w, "Search first, then list what matches" );
                        if ( search != null )
                        {
                            search.doClick();
                        }
                        button( w, "OK" ).doClick();
                        return;
                    }
                }
                try
                {
                    Thread.sleep( 50 );
                }
                catch ( InterruptedException e )
                {
                    // An interrupt ends the helper without answering any dialog.
                    return;
                }
            }
        } );
        answer.start();
        ConsoleFixture.onEdt( () -> new ModifyUMOptionsAction( m_plugin ).actionPerformed( null ) );
        // Waits until the helper has answered a dialog or given up after its tries.
        answer.join();
        // Passing 1 as the default means a missing property also fails the check for 0.
        assertEquals( 0, Workspace.getWorkspace().getAppDefaultsFile()
            .getPropertyInt( "Usermgr.Default_Identity_SearchMode_Property", 1 ) );
        assertEquals( 0, panel.getSearchMode() );
        assertTrue( panel.getIdentities().isEmpty(), "in search mode nothing is listed before a search" );
    }

    @Test
    public void administratorsMayManageAuthenticationDomains()
    {
        boolean offered = false;
        for ( Object action : m_plugin.getRootNode().getContextMenuActions() )
        {
            // Once any action matches, |= keeps the flag true.
            offered |= action instanceof ManageAuthDomainsAction;
        }
        assertTrue( offered );
    }

    /**
     * Depth-first search returning the first button whose text equals the given text exactly, or
     * null if none does.
     */
    private static javax.swing.AbstractButton button( java.awt.Container c, String text )
    {
        for ( java.awt.Component child : c.getComponents() )
        {
            if ( child instanceof javax.swing.AbstractButton && text.equals( ( (javax.swing.AbstractButton) child ).getText() ) )
            {
                return (javax.swing.AbstractButton) child;
            }
            // AbstractButton is itself a Container, so buttons that do not match are searched into
            // as well.
            if ( child instanceof java.awt.Container )
            {
                javax.swing.AbstractButton found = button( (java.awt.Container) child, text );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }
}
