// Stand-in for the vendor's metadata type TransformationStep: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TransformationStep extends AbstractTransformation {
    AssociationList getActivities() throws RemoteException, MdException;
    AssociationList getActivities(boolean isFetching) throws RemoteException, MdException;
    AssociationList getTransformations() throws RemoteException, MdException;
    AssociationList getTransformations(boolean isFetching) throws RemoteException, MdException;
    AssociationList getSuccessorDependencies() throws RemoteException, MdException;
    AssociationList getSuccessorDependencies(boolean isFetching) throws RemoteException, MdException;
    AssociationList getPredecessorDependencies() throws RemoteException, MdException;
    AssociationList getPredecessorDependencies(boolean isFetching) throws RemoteException, MdException;
    // ---- added for 011 bilineage: the custom associations that reference the step
    AssociationList getReferencedObjects() throws RemoteException, MdException;
}
