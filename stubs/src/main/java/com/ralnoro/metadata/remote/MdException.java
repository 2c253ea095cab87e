// Stand-in for the vendor's metadata exception: raised by the in-process metadata server stand-in on refused logins and bad requests.
package com.ralnoro.metadata.remote;

/**
 * An error reported by the metadata server or its client library.
 */
public class MdException extends Exception {

    private static final long serialVersionUID = 1L;

    public MdException() {
        super();
    }

    public MdException(String message) {
        super(message);
    }

    public MdException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public MdException(String message, Throwable cause) {
        super(message, cause);
    }
}
