// Stand-in for the vendor's ISecurityAdmin helper: the ACT administration of a metadata server connection.
package com.ralnoro.meta.SASOMI;

public final class ISecurityAdminHelper {

    private ISecurityAdminHelper() {
    }

    public static ISecurityAdmin narrow(Object handle) {
        return com.ralnoro.metadata.remote.MdCorbaRef.target(handle) instanceof IOMI ? new com.ralnoro.metadata.remote.MdSecurityAdmin() : null;
    }
}
