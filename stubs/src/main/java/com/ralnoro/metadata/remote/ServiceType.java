// Stand-in for the vendor's metadata type ServiceType (an interface a deployed component provides): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface ServiceType extends Root {
    String getClassIdentifier() throws RemoteException;
    void setClassIdentifier(String classIdentifier) throws RemoteException;
    String getInterfaceName() throws RemoteException;
    void setInterfaceName(String interfaceName) throws RemoteException;
    List<Property> getLocalizedAttributes() throws RemoteException, MdException;
}
