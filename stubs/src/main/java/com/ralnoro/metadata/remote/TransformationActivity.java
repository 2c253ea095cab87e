// Stand-in for the vendor's metadata type TransformationActivity: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TransformationActivity extends AbstractTransformation {
    AssociationList getActivitySteps() throws RemoteException, MdException;
    AssociationList getActivitySteps(boolean isFetching) throws RemoteException, MdException;
    AssociationList getJobs() throws RemoteException, MdException;
    AssociationList getJobs(boolean isFetching) throws RemoteException, MdException;
}
