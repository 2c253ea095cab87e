// Stand-in for the vendor's identity helper: asks the metadata server whether the logged-in
// user holds a special authorization (1: load unregistered plug-ins).
package com.ralnoro.workspace;

public class IdentityUtil
{
    private IdentityUtil()
    {
    }

    /**
     * @return true when the logged-in user is an unrestricted user of the metadata server
     */
    public static boolean checkSpecialAuthorization( int authorization )
    {
        com.ralnoro.meta.SASOMI.IOMI handle = Workspace.getCMRHandle();
        return handle instanceof com.ralnoro.metadata.remote.MdOMIHandle
            && ( (com.ralnoro.metadata.remote.MdOMIHandle) handle ).isUnrestrictedUser();
    }
}
