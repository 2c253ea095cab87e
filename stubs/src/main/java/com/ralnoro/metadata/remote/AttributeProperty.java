// Stand-in for the vendor's metadata type AttributeProperty (a prototype's attribute with its SQL type and default): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AttributeProperty extends PrototypeProperty {
    String getDefaultValue() throws RemoteException;
    void setDefaultValue(String defaultValue) throws RemoteException;
    int getSQLType() throws RemoteException;
    void setSQLType(int sqlType) throws RemoteException;
}
