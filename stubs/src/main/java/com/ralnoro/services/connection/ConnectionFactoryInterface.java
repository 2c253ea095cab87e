// Stand-in for the vendor's connection factory.
package com.ralnoro.services.connection;

public interface ConnectionFactoryInterface {

    ConnectionFactoryAdminInterface getAdminInterface();
}
