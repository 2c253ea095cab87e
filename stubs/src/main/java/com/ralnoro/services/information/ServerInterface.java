// Stand-in for the vendor's information-services server: finds the metadata server's objects as public objects (implemented by OMIServer).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface {

    /** The repositories of the server (OMIRepositoryInterface), the foundation repository first. */
    List getRepositories(boolean refresh) throws ServiceException, RemoteException;

    /** The object of a key "id/MetadataType"; null when there is none. */
    MetadataInterface fetch(String key, boolean refresh) throws ServiceException, RemoteException;

    /** A child server whose objects are read afresh (a transaction). */
    ChildServerInterface newChild(boolean transactional) throws ServiceException, RemoteException;

    /** @return the objects the filter selects, as smart objects (servers as metadata.ServerInterface) */
    List search(FilterInterface filter) throws ServiceException, RemoteException;
}
