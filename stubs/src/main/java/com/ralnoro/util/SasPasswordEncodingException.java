// Stand-in for the vendor's password encoding exception: a password that cannot be encoded or decoded.
package com.ralnoro.util;

public class SasPasswordEncodingException extends Exception {

    private static final long serialVersionUID = 1L;

    public SasPasswordEncodingException(final String message) {
        super(message);
    }
}
