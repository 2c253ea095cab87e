// Stand-in for the vendor's metadata type Connection (how a server is reached): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Connection extends Root {
    String getApplicationProtocol() throws RemoteException;
    void setApplicationProtocol(String applicationProtocol) throws RemoteException;
    String getCommunicationProtocol() throws RemoteException;
    /** Sets the name; the int is the change state the vendor API takes (ignored). */
    void setName(String name, int state) throws RemoteException;
    List<Property> getProperties() throws RemoteException, MdException;
    DeployedComponent getSource() throws RemoteException, MdException;
}
