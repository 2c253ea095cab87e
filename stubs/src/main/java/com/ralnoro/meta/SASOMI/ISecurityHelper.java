// Stand-in for the vendor's ISecurity narrowing helper: the security interface of an OMI connection handle.
package com.ralnoro.meta.SASOMI;

public final class ISecurityHelper {

    private ISecurityHelper() {
    }

    /** @return the handle as an ISecurity; an error when the handle offers none. */
    public static ISecurity narrow(final Object handle) {
        if (handle instanceof ISecurity) {
            return (ISecurity) handle;
        }
        throw new IllegalArgumentException("The connection offers no security interface.");
    }
}
