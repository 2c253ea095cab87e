// Stand-in for the vendor's metadata type Classifier: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Classifier extends Root {
    AssociationList getSourceClassifierMaps() throws RemoteException, MdException;
    AssociationList getSourceClassifierMaps(boolean isFetching) throws RemoteException, MdException;
    AssociationList getTargetClassifierMaps() throws RemoteException, MdException;
    AssociationList getTargetClassifierMaps(boolean isFetching) throws RemoteException, MdException;
}
