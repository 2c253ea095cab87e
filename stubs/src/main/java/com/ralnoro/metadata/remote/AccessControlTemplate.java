// Stand-in for the vendor's metadata type AccessControlTemplate (a reusable set of access controls): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AccessControlTemplate extends Root {
    String getUse() throws RemoteException;
    void setUse(String use) throws RemoteException;
    void setPublicType(String publicType) throws RemoteException;
    void setUsageVersion(String usageVersion) throws RemoteException;
}
