// Stand-in for the vendor's metadata type COMConnection (a COM connection): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface COMConnection extends Connection {
    String getHostName() throws RemoteException;
}
