// Stand-in for the vendor's metadata type TCPIPConnection (host, port and protocol of a server): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TCPIPConnection extends Connection {
    String getHostName() throws RemoteException;
    void setHostName(String hostName) throws RemoteException;
    int getPort() throws RemoteException;
    void setPort(String port) throws RemoteException;
    void setPort(int port) throws RemoteException;
    String getApplicationProtocol() throws RemoteException;
    void setApplicationProtocol(String applicationProtocol) throws RemoteException;
    DeployedComponent getSource() throws RemoteException, MdException;
    void setSource(DeployedComponent source) throws RemoteException, MdException;
    /** The authentication domain of the connection (association Domain); added for 005 GridManager. */
    AuthenticationDomain getDomain() throws RemoteException, MdException;
}
