// Stand-in for the vendor's security exception NotTrustedUser: raised by ISecurity.IsAuthorized.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class NotTrustedUser extends Exception {

    private static final long serialVersionUID = 1L;

    public NotTrustedUser(final String message) {
        super(message);
    }
}
