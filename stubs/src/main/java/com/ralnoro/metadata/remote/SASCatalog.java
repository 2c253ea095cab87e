// Stand-in for the vendor's metadata type SASCatalog (a SAS catalog): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASCatalog extends DeployedDataPackage {
    AssociationList getLibraries() throws RemoteException, MdException;
    AssociationList getSASCatalogEntries(boolean isFetching) throws RemoteException, MdException;
}
