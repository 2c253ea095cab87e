/*
 * Checks the round trip between PluginSecurityManager and the metadata server. The test registers
 * an ApplicationAction for the OMI tool's plug-in class, looks its identifier up again and sees
 * the plug-in allowed to load. It then writes, straight through the console's OMI connection, an
 * AccessControlEntry that denies Read on that action to the admin Person. After that write, the
 * same manager instance must refuse the plug-in.
 */
package com.ralnoro.console.plugins.Root;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.testutil.ConsoleFixture;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdServer;
import com.ralnoro.workspace.Workspace;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.StringHolder;

/**
 * PluginSecurityManager's requests to the metadata server: it registers a plug-in's
 * ApplicationAction under the console's plug-in tree and follows the server's authorization of it.
 */
public class PluginSecurityManagerStoreTest
{
    private MainConsole m_console;

    @AfterEach
    public void close() throws Exception
    {
        ConsoleFixture.exit( m_console );
    }

    @Test
    public void registeredPluginLoadsUntilItsActionIsDenied() throws Exception
    {
        // The reset comes before the console starts, so the plug-in tree holds no action left over
        // from an earlier test.
        MdServer.reset();
        m_console = ConsoleFixture.startConnected();
        PluginSecurityManager manager = new PluginSecurityManager();
        com.ralnoro.console.plugins.OMITool.Plugin plugin = new com.ralnoro.console.plugins.OMITool.Plugin( m_console );

        assertTrue( manager.createApplicationAction( plugin.getClass(), plugin.getName() ) );
        String action = manager.getSoftwareComponentID( plugin.getClass() );
        assertNotNull( action, "the new ApplicationAction is found by its identifier" );
        assertTrue( manager.shouldPluginLoad( plugin ) );

        String repository = m_console.getDefaultRepository().getFQID();
        // The admin Person's Id is read, without the cache, from the first result map of an
        // XMLSELECT search by name.
        String admin = (String) ( (Map) Workspace.getMdFactory().getOMIUtil()
                .getMetadataObjectsNoCache( "Person", repository, "<XMLSELECT search=\"@Name='admin'\"/>", 128 ).get( 0 ) ).get( "Id" );
        m_console.getOMIConnection().AddMetadata( "<AccessControlEntry Name=\"Deny the OMI tool\">"
                + "<Objects><ApplicationAction ObjRef=\"" + action + "\"/></Objects>"
                + "<Identities><Person ObjRef=\"" + admin + "\"/></Identities>"
                + "<Permissions><Permission Name=\"Read\" Type=\"Deny\"/></Permissions></AccessControlEntry>",
                repository, new StringHolder(), "SAS", 268435456, "" );
        // The same manager is asked again after the write, so its answer must follow the server's
        // current authorization rather than the earlier result.
        assertFalse( manager.shouldPluginLoad( plugin ), "a denied ApplicationAction blocks the plug-in" );
    }
}
