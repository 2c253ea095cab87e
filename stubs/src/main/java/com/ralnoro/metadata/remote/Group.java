// Stand-in for the vendor's metadata type Group: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Group extends Root {
    AssociationList getMembers() throws RemoteException, MdException;
    AssociationList getMembers(boolean isFetching) throws RemoteException, MdException;
    void setTrees(AssociationList trees) throws RemoteException, MdException;
}
