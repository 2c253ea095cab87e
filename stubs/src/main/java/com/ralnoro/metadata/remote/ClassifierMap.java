// Stand-in for the vendor's metadata type ClassifierMap: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ClassifierMap extends AbstractTransformation {
    AssociationList getClassifierSources() throws RemoteException, MdException;
    AssociationList getClassifierSources(boolean isFetching) throws RemoteException, MdException;
    AssociationList getClassifierTargets() throws RemoteException, MdException;
    AssociationList getClassifierTargets(boolean isFetching) throws RemoteException, MdException;
    AssociationList getFeatureMaps() throws RemoteException, MdException;
    AssociationList getFeatureMaps(boolean isFetching) throws RemoteException, MdException;
    AssociationList getProperties() throws RemoteException, MdException;
}
