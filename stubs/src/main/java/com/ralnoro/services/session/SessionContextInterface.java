// Stand-in for the vendor's session context: the user context of a session, which
// applications lock while they use it.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionContextInterface
{
    public UserContextInterface getUserContext();

    /** @return the lock, to hand back to unlock */
    public Object lock( String owner ) throws LockingException, RemoteException;

    public void unlock( Object lock ) throws LockingException, RemoteException;

    public boolean isLocked();

    public void destroy() throws RemoteException;
}
