// Stand-in for the vendor's workspace server error: a library could not be assigned.
package com.ralnoro.workspace;

public class WsAppServerLibraryException extends Exception {
    public WsAppServerLibraryException() { super(); }
    public WsAppServerLibraryException(String message) { super(message); }
}
