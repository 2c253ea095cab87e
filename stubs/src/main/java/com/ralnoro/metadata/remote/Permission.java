// Stand-in for the vendor's metadata type Permission (a grant or deny of one permission): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Permission extends Root {
    String getType() throws RemoteException;
    void setType(String type) throws RemoteException;
}
