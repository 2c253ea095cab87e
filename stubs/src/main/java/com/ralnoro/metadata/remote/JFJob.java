// Stand-in for the vendor's metadata type JFJob (a flow as the scheduling server knows it): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface JFJob extends Root {
    String getName() throws java.rmi.RemoteException;
    void setName(String name) throws java.rmi.RemoteException;
}
