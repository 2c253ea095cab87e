// Stand-in for the vendor's information-services repository: one repository of the metadata server.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface OMIRepositoryInterface {

    /** The repository id, e.g. A5000001. */
    String getId() throws ServiceException, RemoteException;

    String getName() throws ServiceException, RemoteException;
}
