// Stand-in for the vendor's metadata type CustomAssociation: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface CustomAssociation extends Root {
    // ---- added for 011 bilineage: the objects the association orders
    AssociationList getAssociatedObjects() throws RemoteException, MdException;
}
