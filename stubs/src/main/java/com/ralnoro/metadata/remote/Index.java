// Stand-in for the vendor's metadata type Index (a table index): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Index extends Root {
    String getIndexName() throws RemoteException;

    void setIndexName(String name) throws RemoteException;

    int getIsUnique() throws RemoteException;

    void setIsUnique(int flag) throws RemoteException;

    AssociationList getColumns() throws RemoteException, MdException;
}
