// Stand-in for the vendor's metadata type Prototype (a template for new objects of a type): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Prototype extends Root {
    String getMetadataType() throws RemoteException;
    void setMetadataType(String metadataType) throws RemoteException;
    List<PrototypeProperty> getPrototypeProperties() throws RemoteException, MdException;
    List<AssociationProperty> getAssociations() throws RemoteException, MdException;
    List<Property> getProperties() throws RemoteException, MdException;
    List<AssociationProperty> getAssociations(boolean isFetching) throws RemoteException, MdException;
    PropertyGroup getPrimaryPropertyGroup() throws RemoteException, MdException;
    AssociationList getExtensions() throws RemoteException, MdException;
    /** Sets the name; the state argument marks it changed (1) as the vendor's setters do. */
    void setName(String name, int state) throws RemoteException;
}
