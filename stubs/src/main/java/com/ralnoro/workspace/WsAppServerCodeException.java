// Stand-in for the vendor's workspace server error: submitted code failed.
package com.ralnoro.workspace;

public class WsAppServerCodeException extends Exception {
    public WsAppServerCodeException() { super(); }
    public WsAppServerCodeException(String message) { super(message); }
}
