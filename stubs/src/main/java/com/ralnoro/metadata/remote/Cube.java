// Stand-in for the vendor's metadata type Cube (an OLAP cube): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Cube extends Classifier {
    AssociationList getDimensions(boolean isFetching) throws RemoteException, MdException;
    AssociationList getMeasures(boolean isFetching) throws RemoteException, MdException;
    AssociationList getNotes() throws RemoteException, MdException;
}
