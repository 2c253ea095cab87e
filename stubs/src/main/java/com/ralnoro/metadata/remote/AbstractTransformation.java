// Stand-in for the vendor's metadata type AbstractTransformation: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Getters for sources, targets and steps, each with a fetching overload, and the role.
 */
public interface AbstractTransformation extends Root {
    AssociationList getTransformationSources() throws RemoteException, MdException;
    AssociationList getTransformationSources(boolean isFetching) throws RemoteException, MdException;
    AssociationList getTransformationTargets() throws RemoteException, MdException;
    AssociationList getTransformationTargets(boolean isFetching) throws RemoteException, MdException;
    AssociationList getSteps() throws RemoteException, MdException;
    AssociationList getSteps(boolean isFetching) throws RemoteException, MdException;
    String getTransformRole() throws RemoteException;
    void setTransformRole(String role) throws RemoteException;
}
