// Stand-in for the vendor's metadata type DeployedComponent (a deployed piece of software, e.g. a service registry): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface DeployedComponent extends Root {
    String getClassIdentifier() throws RemoteException;
    void setClassIdentifier(String classIdentifier) throws RemoteException;
    int getMajor() throws RemoteException;
    int getMinor() throws RemoteException;
    String getPlatform() throws RemoteException;
    String getProductName() throws RemoteException;
    String getSoftwareVersion() throws RemoteException;
    String getVendor() throws RemoteException;
    String getVendorIdentifier() throws RemoteException;
    Prototype getUsingPrototype() throws RemoteException, MdException;
    void setUsingPrototype(Prototype prototype) throws RemoteException, MdException;
    /** NamedServices bound in this component when it is a naming service (registry). */
    List<NamedService> getNamedServices() throws RemoteException, MdException;
    List<NamedService> getNamedServices(boolean isFetching) throws RemoteException, MdException;
    /** NamedServices naming this component. */
    List<NamedService> getServiceNames() throws RemoteException, MdException;
    List<NamedService> getServiceNames(boolean isFetching) throws RemoteException, MdException;
    List<ServiceType> getServiceTypes() throws RemoteException, MdException;
    List<ServiceType> getServiceTypes(boolean isFetching) throws RemoteException, MdException;
    List<TCPIPConnection> getSourceConnections() throws RemoteException, MdException;
    List<Property> getProperties() throws RemoteException, MdException;
    List getUsingComponents() throws RemoteException, MdException;
    List getUsingComponents(boolean isFetching) throws RemoteException, MdException;
    List getUsedByComponents() throws RemoteException, MdException;
    List getUsedByComponents(boolean isFetching) throws RemoteException, MdException;
    List<Transformation> getInitProcesses() throws RemoteException, MdException;
    List<Tree> getSoftwareTrees() throws RemoteException, MdException;
    Machine getAssociatedMachine() throws RemoteException, MdException;
    List<DeployedDataPackage> getDataPackages() throws RemoteException, MdException;
    /** Sets the name; the int is the change state the vendor API takes (ignored). */
    void setName(String name, int state) throws RemoteException;
    List<DeployedDataPackage> getDataPackages(boolean isFetching) throws RemoteException, MdException;
    void setAssociatedMachine(Machine machine) throws RemoteException, MdException;
}
