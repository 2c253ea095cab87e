// Stand-in for the vendor's metadata type StepPrecedence: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface StepPrecedence extends Root {
    AssociationList getPredecessors() throws RemoteException, MdException;
    AssociationList getPredecessors(boolean isFetching) throws RemoteException, MdException;
    AssociationList getSuccessors() throws RemoteException, MdException;
    AssociationList getSuccessors(boolean isFetching) throws RemoteException, MdException;
}
