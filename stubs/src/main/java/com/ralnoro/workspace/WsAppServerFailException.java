// Stand-in for the vendor's workspace server error: the server failed.
package com.ralnoro.workspace;

public class WsAppServerFailException extends Exception {
    public WsAppServerFailException() { super(); }
    public WsAppServerFailException(String message) { super(message); }
}
