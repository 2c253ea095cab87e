// Stand-in for the vendor's metadata type Job: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Job extends AbstractTransformation {
    AssociationList getJobActivities() throws RemoteException, MdException;
    AssociationList getJobActivities(boolean isFetching) throws RemoteException, MdException;
    String getPublicType() throws RemoteException;
    java.util.List getComputeLocations() throws RemoteException, MdException;
    String getMetadataCreated() throws RemoteException;
    void setMetadataCreated(String created) throws RemoteException;
}
