// Stand-in for the vendor's application server error (a library could not be assigned, a server not reached).
package com.ralnoro.workspace;

public class AppServerException extends Exception {
    public AppServerException() { super(); }
    public AppServerException(String message) { super(message); }
}
