// Stand-in for the vendor's metadata type JFJob (a flow as the scheduling server knows it): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface JFJob extends Root {
    String getName() throws java.rmi.RemoteException;
    void setName(String name) throws java.rmi.RemoteException;
    // ---- added for 011 bilineage (a deployed job's command line and batch server)
    String getJobArgs() throws java.rmi.RemoteException;
    void setJobArgs(String args) throws java.rmi.RemoteException;
    String getBatchServer() throws java.rmi.RemoteException;
    void setBatchServer(String serverFQID) throws java.rmi.RemoteException;
}
