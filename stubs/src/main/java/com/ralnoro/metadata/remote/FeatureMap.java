// Stand-in for the vendor's metadata type FeatureMap: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface FeatureMap extends AbstractTransformation {
    AssociationList getFeatureSources() throws RemoteException, MdException;
    AssociationList getFeatureSources(boolean isFetching) throws RemoteException, MdException;
    AssociationList getFeatureTargets() throws RemoteException, MdException;
    AssociationList getFeatureTargets(boolean isFetching) throws RemoteException, MdException;
    ClassifierMap getAssociatedClassifierMap() throws RemoteException, MdException;
}
