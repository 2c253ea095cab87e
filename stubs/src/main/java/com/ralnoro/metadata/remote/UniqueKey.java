// Stand-in for the vendor's metadata type UniqueKey (a unique or primary key): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface UniqueKey extends Root {
    int getIsPrimary() throws RemoteException;

    AssociationList getKeyedColumns() throws RemoteException, MdException;
}
