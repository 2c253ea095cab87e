// Stand-in for the vendor's connection factory administration.
package com.ralnoro.services.connection;

public interface ConnectionFactoryAdminInterface {

    /** Closes the connections the factory still holds. */
    void shutdown();
}
