// Stand-in for the vendor's services exception: a configuration value with bad syntax.
package com.ralnoro.services;

public class SyntaxException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public SyntaxException(final String message) {
        super(message);
    }

    public SyntaxException(final Throwable cause, final String message) {
        super(cause, message);
    }
}
