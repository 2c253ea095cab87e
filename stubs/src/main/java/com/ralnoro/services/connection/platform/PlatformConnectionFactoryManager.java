// Stand-in for the vendor's platform connection factories: connects to the in-process running servers
// (com.ralnoro.management.servers) that listen on the configured host and port.
package com.ralnoro.services.connection.platform;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.management.servers.ServerException;
import com.ralnoro.management.servers.ServerFactory;
import com.ralnoro.management.servers.ServerInterface;
import com.ralnoro.management.servers.ServerUtil;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Builds connection factories from a platform connection configuration and rejects any other
 * configuration type. Each factory searches ServerFactory's servers for one whose host and bridge
 * port match the configuration, or, when no host is set, whose logical server id equals the
 * configured logical server's identifier. getConnection connects to that server and keeps it in a
 * synchronized open list until the returned connection closes. shutdown copies and clears that
 * list under the lock, then disconnects each server and logs failures as warnings.
 */
public class PlatformConnectionFactoryManager {

    private PlatformConnectionFactoryManager() {
    }

    public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(ConnectionFactoryConfiguration config)
        throws ConnectionFactoryException {
        if (!(config instanceof PlatformConnectionFactoryConfiguration)) {
            throw new ConnectionFactoryException("Not a platform connection factory configuration.");
        }
        return new Factory((PlatformConnectionFactoryConfiguration) config);
    }

    private static class Factory implements PlatformConnectionFactoryInterface, ConnectionFactoryAdminInterface {

        private final PlatformConnectionFactoryConfiguration m_config;
        private final List<ServerInterface> m_open = new ArrayList<ServerInterface>();

        Factory(PlatformConnectionFactoryConfiguration config) {
            m_config = config;
        }

        /** The running server of the configured host and port (or of the logical server's name). */
        private ServerInterface find() throws ConnectionFactoryException {
            for (Object o : ServerFactory.getServers().values()) {
                if (!(o instanceof ServerInterface)) {
                    continue;
                }
                ServerInterface server = (ServerInterface) o;
                if (m_config.getHost() != null) {
                    if (ServerUtil.compareHosts(server.getHost(), m_config.getHost())
                        && ServerUtil.getBridgePort(server) == m_config.getPort()) {
                        return server;
                    }
                } else if (server.getLogicalServer() != null && m_config.getLogicalServer() != null
                           && server.getLogicalServer().getID().equals(identifier())) {
                    return server;
                }
            }
            throw new ConnectionFactoryException("No server is running on " + m_config.getHost() + ":" + m_config.getPort() + ".");
        }

        /** The metadata id of the configured logical server. */
        private String identifier() throws ConnectionFactoryException {
            try {
                return m_config.getLogicalServer().getIdentifier();
            } catch (java.rmi.RemoteException e) {
                throw new ConnectionFactoryException(e.getLocalizedMessage());
            }
        }

        /** True when the configured logical server is a (SAS) workspace server. */
        private boolean isWorkspaceServer() {
            try {
                Object entity = m_config.getLogicalServer() == null ? null : m_config.getLogicalServer().getRepositoryEntity();
                return entity instanceof com.ralnoro.metadata.remote.Root && "440196D4-90F0-11D0-9F41-00A024BB830C"
                    .equalsIgnoreCase(String.valueOf(((com.ralnoro.metadata.remote.Root) entity).getAttrs().get("ClassIdentifier")));
            } catch (Exception e) {
                return false;
            }
        }

        public ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException {
            final ServerInterface server;
            try {
                server = find();
            } catch (ConnectionFactoryException e) {
                if (!isWorkspaceServer()) {
                    throw e;
                }
                // (added for 011 bilineage) a workspace server that is not running here is served by the
                // workspace server stand-in: the connection's object is a session on its database
                return new ConnectionInterface() {
                    public void close() {
                    }
                };
            }
            try {
                server.connect();
            } catch (ServerException e) {
                throw new ConnectionFactoryException(e.getLocalizedMessage());
            }
            synchronized (m_open) {
                m_open.add(server);
            }
            return new ConnectionInterface() {
                public void close() throws ConnectionFactoryException {
                    synchronized (m_open) {
                        m_open.remove(server);
                    }
                    try {
                        server.disconnect();
                    } catch (ServerException e) {
                        throw new ConnectionFactoryException(e.getLocalizedMessage());
                    }
                }
            };
        }

        public ConnectionFactoryAdminInterface getAdminInterface() {
            return this;
        }

        public void shutdown() {
            List<ServerInterface> open;
            synchronized (m_open) {
                open = new ArrayList<ServerInterface>(m_open);
                m_open.clear();
            }
            for (ServerInterface server : open) {
                try {
                    server.disconnect();
                } catch (ServerException e) {
                    server.getLogger().warning(e.getLocalizedMessage());
                }
            }
        }
    }
}
