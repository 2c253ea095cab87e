// Stand-in for the vendor's IOM error: what the metadata server stand-in throws for a request it cannot carry out.
package com.ralnoro.iom.SASIOMDefs;

public class GenericError extends Exception {

    private static final long serialVersionUID = 1L;

    public GenericError() {
        super();
    }

    public GenericError(String message) {
        super(message);
    }
}
