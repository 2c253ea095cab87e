// Stand-in for the vendor's metadata type PropertyGroup (a group of a prototype's properties): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface PropertyGroup extends Root {
    List<AbstractProperty> getGroupedProperties() throws RemoteException, MdException;
    List<PropertyGroup> getSubpropertyGroups() throws RemoteException, MdException;
    AssociationList getGroupedProperties(boolean isFetching) throws RemoteException, MdException;
}
