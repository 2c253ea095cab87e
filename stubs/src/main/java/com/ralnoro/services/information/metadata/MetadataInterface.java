// Stand-in for the vendor's smart (information-services) metadata object: a public object backed by a metadata object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;

public interface MetadataInterface extends PublicObjectInterface {

    /** The metadata (JOMA) object, a com.ralnoro.metadata.remote.Root. */
    Object getRepositoryEntity() throws ServiceException, RemoteException;
}
