// Stand-in for the vendor's metadata type DatabaseSchema (a schema of a database): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface DatabaseSchema extends RelationalSchema {
    String getSchemaName() throws RemoteException;

    void setSchemaName(String name) throws RemoteException;

    /** The libraries that read this schema. */
    AssociationList getUsedByPackages() throws RemoteException, MdException;
}
