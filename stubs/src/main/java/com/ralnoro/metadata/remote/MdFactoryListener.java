// Stand-in for the vendor's factory listener: told which objects the metadata server stand-in created, deleted or modified.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.EventListener;

public interface MdFactoryListener extends EventListener {

    void MdObjectsCreated(MdFactoryEvent e) throws RemoteException;

    void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException;

    void MdObjectsModified(MdFactoryEvent e) throws RemoteException;
}
