// Stand-in for the vendor's services exception: a service configuration that cannot be read or written.
package com.ralnoro.services;

public class ServiceConfigurationException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ServiceConfigurationException(final String message) {
        super(message);
    }

    public ServiceConfigurationException(final Throwable cause, final String message) {
        super(cause, message);
    }
}
