// Stand-in for the vendor's metadata type ServiceComponent (a deployed service made by a named factory class): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface ServiceComponent extends DeployedComponent {
    String getFactoryClassName() throws RemoteException;
    void setFactoryClassName(String factoryClassName) throws RemoteException;
    int getIsRemotelyAccessible() throws RemoteException;
    void setIsRemotelyAccessible(int isRemotelyAccessible) throws RemoteException;
    /** Services this one depends on. */
    List getUsingComponents() throws RemoteException, MdException;
    /** Services that depend on this one. */
    List getUsedByComponents() throws RemoteException, MdException;
}
