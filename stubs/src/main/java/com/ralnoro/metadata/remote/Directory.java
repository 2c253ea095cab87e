// Stand-in for the vendor's metadata type Directory (a directory of a file system): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Directory extends Root {
    List<Property> getProperties() throws RemoteException, MdException;

    /** The path of the directory. */
    String getDirectoryName() throws RemoteException;

    void setDirectoryName(String name) throws RemoteException;
}
