// Stand-in for the vendor's metadata type SASClientConnection (a client connection to a SAS server): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASClientConnection extends Connection {
    String getRemoteAddress() throws RemoteException;
    int getPort() throws RemoteException;
}
