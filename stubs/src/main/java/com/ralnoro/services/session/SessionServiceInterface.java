// Stand-in for the vendor's session service type.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionServiceInterface
{
    public SessionContextInterface newSessionContext( UserContextInterface userContext ) throws RemoteException;
}
