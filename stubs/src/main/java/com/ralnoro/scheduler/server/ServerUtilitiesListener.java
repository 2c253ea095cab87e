// Stand-in for the vendor's ServerUtilitiesListener: told when flows are created, deleted or modified in the repository.
package com.ralnoro.scheduler.server;

import java.rmi.RemoteException;
import java.util.EventObject;

public interface ServerUtilitiesListener
{
    void ObjectsCreated(EventObject obj) throws RemoteException;
    void ObjectsDeleted(EventObject obj) throws RemoteException;
    void ObjectsModified(EventObject obj) throws RemoteException;
}
