// Stand-in for the vendor's server connection: an open connection to a running server.
package com.ralnoro.services.connection;

public interface ConnectionInterface {

    void close() throws ConnectionFactoryException;
}
