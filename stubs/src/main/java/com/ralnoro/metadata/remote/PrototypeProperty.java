// Stand-in for the vendor's metadata type PrototypeProperty (one property of a Prototype): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface PrototypeProperty extends Root {
    String getPropertyName() throws RemoteException;
    void setPropertyName(String propertyName) throws RemoteException;
    List<Property> getLocalizedAttributes() throws RemoteException, MdException;
}
