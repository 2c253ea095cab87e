// Stand-in for the vendor's information service type.
package com.ralnoro.services.information;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface InformationServiceInterface
{
    public void setOption( int option, Object value ) throws RemoteException;

    public void clearRepositoryDefs() throws RemoteException;

    public boolean addRepositoryDef( RepositoryDef repositoryDef ) throws RemoteException;

    public List getRepositoryDefs() throws RemoteException;

    /** Connects the user's context to the repository. */
    public void connect( UserContextInterface userContext, RepositoryDef repositoryDef ) throws RemoteException;

    /** The object at the path, as the user's server finds it (added for 011 bilineage). */
    default com.ralnoro.services.information.metadata.MetadataInterface getObjectByPath( UserContextInterface user,
            com.ralnoro.services.information.metadata.PathUrl path ) throws com.ralnoro.services.ServiceException, RemoteException
    {
        return user.getAuthServer().getObjectByPath( path );
    }
}
