// Stand-in for the vendor's logical type exception: a failure of the logical type framework.
package com.ralnoro.metadata.logical;

public class LogicalTypeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LogicalTypeException(String message) {
        super(message);
    }
}
