// Stand-in for the vendor's metadata type Property (a named value or stored configuration of an object): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Property extends Root {
    String getPropertyName() throws RemoteException;
    void setPropertyName(String propertyName) throws RemoteException;
    String getPropertyRole() throws RemoteException;
    void setPropertyRole(String propertyRole) throws RemoteException;
    String getDefaultValue() throws RemoteException;
    void setDefaultValue(String defaultValue) throws RemoteException;
    Text getStoredConfiguration() throws RemoteException, MdException;
    void setStoredConfiguration(Text storedConfiguration) throws RemoteException, MdException;
    PropertyType getOwningType() throws RemoteException, MdException;
    void setOwningType(PropertyType owningType) throws RemoteException, MdException;
}
