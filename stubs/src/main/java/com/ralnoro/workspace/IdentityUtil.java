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

    /**
     * @return true when the user of the factory's login is an unrestricted user of the metadata server
     */
    public static boolean isUnrestricted( com.ralnoro.metadata.remote.MdFactory factory )
    {
        try
        {
            com.ralnoro.meta.SASOMI.IOMI handle = factory.getConnection().getCMRHandle();
            return handle instanceof com.ralnoro.metadata.remote.MdOMIHandle
                && ( (com.ralnoro.metadata.remote.MdOMIHandle) handle ).isUnrestrictedUser();
        }
        catch ( java.rmi.RemoteException e )
        {
            return false;
        }
    }

    /**
     * @return true when the user of the factory's login is unrestricted or in the group "SAS Administrators"
     */
    public static boolean isAdministrator( com.ralnoro.metadata.remote.MdFactory factory )
    {
        if ( isUnrestricted( factory ) )
        {
            return true;
        }
        try
        {
            com.ralnoro.meta.SASOMI.IOMI handle = factory.getConnection().getCMRHandle();
            return handle instanceof com.ralnoro.metadata.remote.MdOMIHandle
                && com.ralnoro.metadata.remote.MdServerAdmin.isInGroup(
                    ( (com.ralnoro.metadata.remote.MdOMIHandle) handle ).getUser(), "SAS Administrators" );
        }
        catch ( java.rmi.RemoteException e )
        {
            return false;
        }
    }
}
