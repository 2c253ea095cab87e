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

    // ---- added for 011 bilineage

    /** The object at the path ("SBIP://METASERVER/Shared Data/x(Folder)"); null when there is none. */
    com.ralnoro.services.information.metadata.MetadataInterface getObjectByPath(
        com.ralnoro.services.information.metadata.PathUrl path) throws ServiceException, RemoteException;

    /** The repository of that name, or null. */
    RepositoryInterface getRepository(String name) throws ServiceException, RemoteException;

    /** The name of the repository of that id ("A0000001.X", "X" or an object's id), or null. */
    String getRepositoryName(String reposId) throws ServiceException, RemoteException;

    /** A user's folder of that type (user null: the login's); null when the folder does not exist. */
    com.ralnoro.services.information.metadata.FolderInterface getHomeFolder(Object user, UserFolderType type, Object locale,
        boolean create) throws ServiceException, RemoteException;
}
