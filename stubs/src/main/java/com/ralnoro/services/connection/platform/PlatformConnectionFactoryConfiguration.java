// Stand-in for the vendor's platform connection factory configuration: the logical server and, when given, the host and port to reach.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

public class PlatformConnectionFactoryConfiguration implements ConnectionFactoryConfiguration {

    private final LogicalServerInterface m_logicalServer;
    private final String m_uri;
    private final String m_host;
    private final int m_port;

    public PlatformConnectionFactoryConfiguration(LogicalServerInterface logicalServer) {
        this(logicalServer, null, null, 0, false);
    }

    /**
     * @param uri the server's URI
     * @param host the host the server runs on
     * @param port its port
     * @param singleServer true to reach only that server, not its logical server's others
     */
    public PlatformConnectionFactoryConfiguration(LogicalServerInterface logicalServer, String uri, String host,
                                                  int port, boolean singleServer) {
        m_logicalServer = logicalServer;
        m_uri = uri;
        m_host = host;
        m_port = port;
    }

    public LogicalServerInterface getLogicalServer() {
        return m_logicalServer;
    }

    public String getURI() {
        return m_uri;
    }

    public String getHost() {
        return m_host;
    }

    public int getPort() {
        return m_port;
    }
}
