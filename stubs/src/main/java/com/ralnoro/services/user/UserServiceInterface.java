// Stand-in for the vendor's user service type.
package com.ralnoro.services.user;

import java.rmi.RemoteException;

public interface UserServiceInterface
{
    public UserContextInterface newUser( String user, String password ) throws RemoteException;

    public UserContextInterface newUser( String user, String password, String domain ) throws RemoteException;

    public void setGroupLoginEnabled( boolean enabled ) throws RemoteException;

    public ProfileDomain getProfileDefinition( String name ) throws RemoteException;
}
