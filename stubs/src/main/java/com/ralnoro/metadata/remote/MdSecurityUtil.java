// Stand-in for the vendor's metadata security utility: answers the login's permission questions through the OMI handle's authorization.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class MdSecurityUtil {

    private final MdOMIHandle m_handle;

    MdSecurityUtil(MdOMIHandle handle) {
        m_handle = handle;
    }

    /** True when the login may write (add members to) the folder of that full id. */
    public boolean isFolderWriteAuthorized(String folderFQID) throws RemoteException, MdException {
        try {
            return m_handle != null && m_handle.isAuthorized(folderFQID, "WriteMemberMetadata");
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
