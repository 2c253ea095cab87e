// Stand-in for the vendor's smart folder: a SAS folder (a Tree whose PublicType is Folder).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;

import java.rmi.RemoteException;

public interface FolderInterface extends MetadataInterface, PublicObjectContainerInterface {

    /** The folder type: the Tree's TreeType, e.g. System or BIP Folder. */
    String getFolderType() throws ServiceException, RemoteException;
}
