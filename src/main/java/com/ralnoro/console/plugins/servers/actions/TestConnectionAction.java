/*
 * Tests a repository connection by finding the server component behind a TCP/IP connection item,
 * choosing the host to test, and opening and then closing a live connection to that server.
 * actionPerformed does the lookup when the Swing event fires: it fills in the repository ID, picks
 * the host (asking the user when there are several), puts a login callback for that host on the
 * session's user context, and reuses a server from ServerFactory's map or creates a new one. The
 * inner TestAction then makes the connection attempt, with its progress and success text taken
 * from the resource bundle. Spawned servers are reached through a platform connection factory,
 * whose logical server comes from getInfoLogicalServer; other servers use connect and disconnect.
 */
package com.ralnoro.console.plugins.servers.actions;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.servers.ConnectionItem;
import com.ralnoro.console.plugins.servers.Plugin;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.management.servers.ServerConnectorInterface;
import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.management.servers.SpawnedServerInterface;
import com.ralnoro.management.util.MetaServerConnection;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.LoginCallbackHandler;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.omg.CORBA.SystemException;

/**
 * TestConnectionAction is an action that connects to the connection in
 * the repository and can be used to verify connection settings
 * 
 * <p> Note use of TestAction to perform actual connection activity.
 */
public class TestConnectionAction extends AbstractAction {

    /**
     * The connection item under test; a test runs only when its getConnection() is a
     * TCPIPConnection, and that connection's source must be a ServerComponent.
     */
    private ConnectionItem m_connection;
    /**
     * Taken once at construction from the plugin's console and used to build a new
     * MetaServerConnection on every test.
     */
    private IOMI m_iOMI;
    /**
     * Rebuilt on each actionPerformed call; getInfoLogicalServer reads its repository ID, so that
     * method depends on actionPerformed having run first.
     */
    private MetaServerConnection m_metaConn;
    private Plugin m_plugin;
    /**
     * Shared with the inner TestAction, which reads its progress and success strings from this
     * bundle.
     */
    static WAdminResource m_bundle = new WAdminResource(TestConnectionAction.class);
    private static final long serialVersionUID = 1L;

    /**
     * Creates the TestConnectionAction for the given connection item.
     */
    public TestConnectionAction(ConnectionItem connection) {
        super();
        m_connection = connection;
        MnemonicModel.setActionTextAndMnemonic(this, 
                m_bundle.getString("TestConnectionAction.Name.txt"), 
                m_bundle.getString("TestConnectionAction.Name.txt"), 
                IconUtil.getConnectionTestIcon(16));
        // The cast assumes the connection's node belongs to the servers Plugin; a node from any
        // other plugin type throws ClassCastException here.
        Plugin plugin = (Plugin)connection.getNode().getPlugin();
        m_plugin = plugin;
        m_iOMI = plugin.getConsole().getOMIConnection();

    } // TestConnectionAction

    /**
     * Performs action of test action. Creates test action
     * connects and tests connection.
     */
    public void actionPerformed(ActionEvent evt) {

        // Display message and ignore request if connection is not TCPIP
        if (!(m_connection.getConnection() instanceof TCPIPConnection)) {
            int messageType = JOptionPane.ERROR_MESSAGE;
            String strMessage = m_bundle.getString("TestConnectionAction.CannotTest.txt");
            MessageUtil.displayMessage(strMessage, messageType);
            return;
        }

        try {
            // Create a MetaServerConnection object used to look up
            // the server and the repository it's defined in.
            m_metaConn = new MetaServerConnection(m_iOMI);
    
            // Get the server component
            ServerComponent serverComponent =  (ServerComponent)
                m_connection.getConnection().getSource();
            // The class identifier becomes the server type given to ServerFactory.newServer, and
            // the FQID is used for the repository ID, the server map key and the new server.
            String strServerType = serverComponent.getClassIdentifier();
            String strServerID = serverComponent.getFQID();
            
            // The repository ID is filled in only when the metadata connection has none; it is
            // then derived from the server's FQID.
            if (m_metaConn.getReposId() == null) {
                // Set the repository ID.
                String strReposID = ServerUtil.getReposID(strServerID);
                m_metaConn.setReposId(strReposID);
            }
            
            String strHostID = null;
            String strHost = null;
            // Three cases follow: several hosts prompt the user, exactly one host is used
            // directly, and none leaves the host unset so that the associated machine is tried
            // next.
            Machine[] aryHosts = ServerUtil.getHosts(serverComponent);

            // If the server can run on multiple hosts, ask user to choose
            // the host to test.
            if (aryHosts.length > 1) {
                Machine machine = (Machine) JOptionPane.showInputDialog(
                        Workspace.getWorkspace(),
                        m_bundle.getString("TestConnectionAction.SelectHostToTest.txt"),
                        m_bundle.getString("TestConnectionAction.SelectHost.txt"),
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        aryHosts,
                        aryHosts[0]);
                // A cancelled dialog returns null, which ends the test with no message and no
                // connection attempt.
                if (machine == null)
                    return;
                strHostID = machine.getFQID();
                strHost = machine.getName();
            } else if (aryHosts.length == 1) {
                strHostID = aryHosts[0].getFQID();
                strHost = aryHosts[0].getName();
            }
            // This fallback also runs when the chosen or only host has a null FQID; if there is no
            // associated machine either, host ID and name stay null and the server is looked up
            // and created without a host.
            if (strHostID == null) {
                Machine machine = serverComponent.getAssociatedMachine();
                if (machine != null) {
                    strHostID = machine.getFQID();
                    strHost = machine.getName();
                }
            }

            // A host name is set on the handler only when one was found above.
            LoginCallbackHandler lcbHandler = new LoginCallbackHandler();
            if (strHost != null) {
                lcbHandler.setHostName(strHost);
            }

            // Set the login handler on the user context.
            ConsoleInterface console = m_plugin.getConsole();
            SessionContextInterface session = console.getSessionContext();
            UserContextInterface userContext = session.getUserContext();
            // The same user context that gets this handler is then passed to
            // ServerFactory.newServer and to TestAction.
            userContext.setChallengeCallbackHandler(lcbHandler);
       
            // Servers are reused from ServerFactory's map, keyed by server ID and host ID
            // together, so the same server on two hosts gives two different keys; the cast
            // requires any stored value to be a ServerInterface.
            ServerConnectorInterface server =
                (ServerInterface) ServerFactory.getServers().get(ServerUtil.getServerMapKey(
                        strServerID, strHostID));

            // Check if we've already gotten the server.
            if (server == null) {
                // Get an uninitialized server.
                server = ServerFactory.newServer(m_metaConn,
                        strServerID, strHostID,
                        strServerType, new Properties(), userContext);
            }
            
            // TestAction receives the original event and carries out the actual connection
            // attempt.
            TestAction action = new TestAction((ServerInterface)server, userContext, evt);
            action.test();

        } catch (MdException exc) {
            // Only MdException and RemoteException from the lookup are shown here as error
            // dialogs; failures during the connection attempt leave performAction as
            // ServerException instead.
            MessageUtil.displayMessage(exc.getLocalizedMessage(),
                    JOptionPane.ERROR_MESSAGE);
        } catch (RemoteException exc) {
            MessageUtil.displayMessage(exc.getLocalizedMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Gets the logical server of a server (assume only one for now)
     */
    protected LogicalServerInterface getInfoLogicalServer(
            UserContextInterface userContext, String serverName) throws
            ServiceException, RemoteException {

        // Stays null when no matching server component serves a logical server, and the caller
        // passes that null straight into the platform connection configuration.
        LogicalServerInterface logicalServer = null;

        // Search for logical server that this server component serves.
        // (Only one logical server per server component.)
        com.ralnoro.services.information.ServerInterface authServer =
            userContext.getAuthServer();
        FilterInterface filter = new ServerFilter();
        filter.setType("ServerComponent");
        filter.setName(serverName);
        filter.setOMRRepository(m_metaConn.getReposId());
        // The search is for ServerComponent objects with this name in the repository set on
        // m_metaConn during actionPerformed; calling this method before then fails on a null
        // m_metaConn.
        List serverList = authServer.search(filter);
        for (int serverIndex = 0; serverIndex < serverList.size(); 
                serverIndex++) {
            com.ralnoro.services.information.metadata.ServerInterface server =
                (com.ralnoro.services.information.metadata.ServerInterface)
                serverList.get(serverIndex);
            List servedObjectList = server.getServed();
            for (int ssIndex = 0; ssIndex < servedObjectList.size();
                    ssIndex++) {
                Object servedObj = servedObjectList.get(ssIndex);
                if (servedObj instanceof LogicalServerInterface) {
                    logicalServer = (LogicalServerInterface) servedObj;
                    // The break ends only the inner loop, so when several server components match,
                    // the logical server of the last one that serves any is returned.
                    break;
                }
            }
        }

        return(logicalServer);
    }

    // Private classes
    /**
     * TestAction extends the ServerAction class and provides the
     * actual implementation of the performAction method to contact
     * a server and perform a test.
     */
    private class TestAction extends ServerAction {

        /**
         * The typed copy lets performAction test for SpawnedServerInterface and read the server's
         * name, host and logger.
         */
        private ServerInterface m_server = null;
        private ActionEvent m_evtAction = null;
        private UserContextInterface m_userContext = null;
        private static final long serialVersionUID = 1L;

        public TestAction(ServerInterface server, 
                UserContextInterface userContext, ActionEvent evt) {

            super(server);
            m_server = server;
            m_userContext = userContext;
            m_evtAction = evt;
            setProgressIndicatorMessage(TestConnectionAction.m_bundle.getString("TestConnectionAction.ProgressIndicator.Message.txt"));
            setProgressIndicatorTitle(TestConnectionAction.m_bundle.getString("TestConnectionAction.ProgressIndicator.Title.txt"));
            setDisplayErrorsOnly(false);
            setInformationMessage(TestConnectionAction.m_bundle.getString("TestConnectionAction.TestSuccess.txt"));
        }

        public void test() {
            // Passes the event saved from the outer action to the inherited actionPerformed, so
            // the run starts from the user's original event.
            actionPerformed(m_evtAction);
        }

        /**
         * Success means returning normally; the four caught failure types are each turned into a
         * ServerException and thrown.
         */
        public void performAction(ActionEvent e) throws ServerException {
            
            // For a spawned server, open a connection through the platform
            // connection factory and close it again; otherwise connect to
            // the server and disconnect.
            try {
                if (m_server instanceof SpawnedServerInterface) {
                    // The configuration combines the logical server from getInfoLogicalServer,
                    // which may be null, with the server's URI, host and bridge port.
                    ConnectionFactoryConfiguration cxfConfig = 
                        new PlatformConnectionFactoryConfiguration(
                                TestConnectionAction.this.getInfoLogicalServer(m_userContext, 
                                        m_server.getName()),
                                ServerUtil.getServerURI(m_server),
                                m_server.getHost(),
                                ServerUtil.getBridgePort(m_server),
                                false);
                        // The cast below assumes the manager returns a
                        // PlatformConnectionFactoryInterface for a platform configuration.
                        ConnectionFactoryInterface cxf = PlatformConnectionFactoryManager.getPlatformConnectionFactory(cxfConfig);
                        try {
                        ConnectionInterface cx = 
                            ((PlatformConnectionFactoryInterface) cxf).getConnection(m_userContext);

                        // Disconnect.
                        if (cx != null)
                            cx.close();
                        } finally {
                        // The finally block shuts the factory down through its admin interface
                        // even when getting or closing the connection throws, so one test does not
                        // leave the factory running.
                        ConnectionFactoryAdminInterface admin =
                            cxf.getAdminInterface();
                        if (admin != null)
                            admin.shutdown();
                        }
                }
                else {
                    // Connect to an always on server.
                    if (m_server.getServerConnection() == null) {
                        // When the server already has a connection, nothing is connected here and
                        // the test ends as a success.
                        m_server.connect();
                        m_server.disconnect();
                    }
                }
            } catch (ConnectionFactoryException exc) {
                // Each exception is passed with the server's logger to
                // ServerUtil.logServerException, and the ServerException it returns is thrown.
                throw (ServerUtil.logServerException(exc,
                        m_server.getLogger()));
            } catch (ServiceException exc) {
                throw (ServerUtil.logServerException(exc,
                        m_server.getLogger()));
            } catch (RemoteException exc) {
                throw (ServerUtil.logServerException(exc,
                        m_server.getLogger()));
            } catch (SystemException exc) {
                throw (ServerUtil.logServerException(exc,
                        m_server.getLogger()));
            }
        } // performAction
    } // TestAction
} // TestConnectionAction
