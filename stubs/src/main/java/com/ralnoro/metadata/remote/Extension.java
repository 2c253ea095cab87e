// Stand-in for the vendor's metadata type Extension (a named value attached to an object): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Extension extends Root {
    String getValue() throws RemoteException;
    void setValue(String value) throws RemoteException;
    /** Sets the value; the state argument marks the attribute changed (1) as the vendor's setters do. */
    void setValue(String value, int state) throws RemoteException;
}
