// Stand-in for the vendor's metadata type Feature: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Feature extends Root {
    AssociationList getSourceFeatureMaps() throws RemoteException, MdException;
    AssociationList getSourceFeatureMaps(boolean isFetching) throws RemoteException, MdException;
    AssociationList getTargetFeatureMaps() throws RemoteException, MdException;
    AssociationList getTargetFeatureMaps(boolean isFetching) throws RemoteException, MdException;
}
