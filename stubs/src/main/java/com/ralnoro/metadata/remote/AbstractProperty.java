// Stand-in for the vendor's metadata type AbstractProperty (a property of an object or type): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AbstractProperty extends Root {
    int getIsVisible() throws RemoteException;
}
