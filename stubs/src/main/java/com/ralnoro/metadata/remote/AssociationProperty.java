// Stand-in for the vendor's metadata type AssociationProperty (a prototype's association and the prototypes of its objects): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface AssociationProperty extends PrototypeProperty {
    String getAssociationName() throws RemoteException;
    void setAssociationName(String associationName) throws RemoteException;
    List<Prototype> getAssociatedPrototypes() throws RemoteException, MdException;
    /** Objects changed in this object's store that still have to be written (the stand-in keeps none). */
    List getChangeList() throws RemoteException, MdException;
}
