// Stand-in for the vendor's security exception InvalidResourceSpec: raised by ISecurity.IsAuthorized.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class InvalidResourceSpec extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidResourceSpec(final String message) {
        super(message);
    }
}
