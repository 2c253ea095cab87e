// Stand-in for the vendor's process-flow-diagram editor error.
package com.ralnoro.wadmin.pfd;

public class PFDException extends RuntimeException {

    public PFDException(String message) {
        super(message);
    }
}
