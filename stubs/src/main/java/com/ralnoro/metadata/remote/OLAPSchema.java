// Stand-in for the vendor's metadata type OLAPSchema (an OLAP schema): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface OLAPSchema extends DeployedDataPackage {
    AssociationList getCubes(boolean isFetching) throws RemoteException, MdException;
    AssociationList getDimensions(boolean isFetching) throws RemoteException, MdException;
}
