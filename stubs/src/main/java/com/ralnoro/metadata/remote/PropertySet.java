// Stand-in for the vendor's metadata type PropertySet: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PropertySet extends Root {
    AssociationList getProperties() throws RemoteException, MdException;
}
