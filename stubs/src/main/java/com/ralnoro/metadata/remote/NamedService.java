// Stand-in for the vendor's metadata type NamedService (a name under which a component is bound in naming services): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface NamedService extends Root {
    String getServiceName() throws RemoteException;
    void setServiceName(String serviceName) throws RemoteException;
    String getType() throws RemoteException;
    void setType(String type) throws RemoteException;
    DeployedComponent getNamedComponent() throws RemoteException, MdException;
    void setNamedComponent(DeployedComponent namedComponent) throws RemoteException, MdException;
    List<DeployedComponent> getNamingServices() throws RemoteException, MdException;
    List<DeployedComponent> getNamingServices(boolean isFetching) throws RemoteException, MdException;
    List<Property> getProperties() throws RemoteException, MdException;
}
