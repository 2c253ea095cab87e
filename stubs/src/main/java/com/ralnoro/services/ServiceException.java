// Stand-in for the vendor's services exception: the unchecked failure raised by the platform services.
package com.ralnoro.services;

public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(final String message) {
        super(message);
    }

    public ServiceException(final Throwable cause) {
        super(cause == null ? null : cause.getLocalizedMessage(), cause);
    }

    public ServiceException(final Throwable cause, final String message) {
        super(message, cause);
    }
}
