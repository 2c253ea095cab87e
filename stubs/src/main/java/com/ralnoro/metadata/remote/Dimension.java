// Stand-in for the vendor's metadata type Dimension (an OLAP dimension): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Dimension extends Classifier {
    AssociationList getHierarchies(boolean isFetching) throws RemoteException, MdException;
    AssociationList getLevels(boolean isFetching) throws RemoteException, MdException;
}
