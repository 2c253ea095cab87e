// Stand-in for the vendor's SAS folders utilities: finds the System folder (the top-level folder /System).
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;

import java.rmi.RemoteException;

public class SASFoldersUtil {

    /** The display path of the System folder. */
    public static final String SYSTEM_FOLDER_PATH = "/System";

    private SASFoldersUtil() {
    }

    /** The System folder of the model, or null when there is none. */
    public static PublicObjectNodeInterface getSystemFolderNode(SASFoldersModelInterface model,
                                                                OMIRepositoryInterface repository)
        throws ServiceException, RemoteException {
        return model.getObjectByPath(SYSTEM_FOLDER_PATH);
    }
}
