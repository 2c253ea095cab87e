// Stand-in for the vendor's security exception InvalidCredHandle: raised by ISecurity.IsAuthorized.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class InvalidCredHandle extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidCredHandle(final String message) {
        super(message);
    }
}
