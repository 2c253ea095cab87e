// Stand-in for the vendor's metadata type SASLibrary (a SAS library): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASLibrary extends RelationalSchema {
    String getEngine() throws RemoteException;

    void setEngine(String engine) throws RemoteException;

    String getLibref() throws RemoteException;

    void setLibref(String libref) throws RemoteException;

    int getIsDBMSLibname() throws RemoteException;

    void setIsDBMSLibname(int flag) throws RemoteException;

    int getIsPreassigned() throws RemoteException;

    void setIsPreassigned(int flag) throws RemoteException;

    String getPublicType() throws RemoteException;

    void setPublicType(String type) throws RemoteException;

    /** Directories (data locations) and database schemas the library reads. */
    AssociationList getUsingPackages() throws RemoteException, MdException;

    AssociationList getUsingPackages(boolean fresh) throws RemoteException, MdException;

    AssociationList getSASCatalogs(boolean fresh) throws RemoteException, MdException;

    /** The server contexts the library is assigned to. */
    AssociationList getDeployedComponents() throws RemoteException, MdException;

    SASClientConnection getLibraryConnection() throws RemoteException, MdException;

    /** LIBNAME options: Property objects (PropertyName, DefaultValue). */
    AssociationList getProperties() throws RemoteException, MdException;

    AssociationList getDeployedComponents(boolean isFetching) throws RemoteException, MdException;
}
