// Stand-in for the vendor's metadata type PropertyType (the SQL type of a Property): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PropertyType extends Root {
    int getSQLType() throws RemoteException;
    void setSQLType(int sqlType) throws RemoteException;
}
