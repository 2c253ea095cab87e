// Stand-in for the vendor's metadata type DataTable (a table): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DataTable extends Classifier {
    String getTableName() throws RemoteException;

    void setTableName(String name) throws RemoteException;

    AssociationList getColumns() throws RemoteException, MdException;

    AssociationList getIndexes() throws RemoteException, MdException;

    AssociationList getUniqueKeys() throws RemoteException, MdException;

    AssociationList getForeignKeys() throws RemoteException, MdException;

    /** The library or database schema holding the table. */
    RelationalSchema getTablePackage() throws RemoteException, MdException;

    AssociationList getColumns(boolean isFetching) throws RemoteException, MdException;
}
