package com.ralnoro.console.plugins.services;

/**
 * Thrown when a node, view or action of the Service Manager cannot be set up from the data it
 * was given.
 */
public class InitializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitializationException() {
        super();
    }

    public InitializationException(final String message) {
        super(message);
    }

    public InitializationException(final Throwable cause) {
        super(cause == null ? null : cause.getLocalizedMessage(), cause);
    }

    public InitializationException(final Throwable cause, final String message) {
        super(message, cause);
    }
}
