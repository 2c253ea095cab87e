// Stand-in for the vendor's metadata type PhysicalTable (a stored table): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PhysicalTable extends DataTable {
    String getSASTableName() throws RemoteException;

    void setSASTableName(String name) throws RemoteException;
}
