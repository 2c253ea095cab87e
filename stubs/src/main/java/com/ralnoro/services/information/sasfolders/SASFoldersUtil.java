// Stand-in for the vendor's SAS folders utilities: finds the System folder (a top-level folder whose folder type is System).
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.Iterator;

public class SASFoldersUtil {

    public static final String SYSTEM_FOLDER_TYPE = "System";

    private SASFoldersUtil() {
    }

    /** The System folder of the model, or null when there is none. */
    public static PublicObjectNodeInterface getSystemFolderNode(SASFoldersModelInterface model,
                                                                OMIRepositoryInterface repository)
        throws ServiceException, RemoteException {
        for (Iterator it = model.getRootNode().getChildren().iterator(); it.hasNext();) {
            PublicObjectNodeInterface node = (PublicObjectNodeInterface) it.next();
            if (node.getPublicObject() instanceof FolderInterface
                && SYSTEM_FOLDER_TYPE.equals(((FolderInterface) node.getPublicObject()).getFolderType())) {
                return node;
            }
        }
        return null;
    }
}
