// Stand-in for the vendor's connection factory failure.
package com.ralnoro.services.connection;

import com.ralnoro.services.ServiceException;

public class ConnectionFactoryException extends ServiceException {

    public ConnectionFactoryException(String message) {
        super(message);
    }
}
