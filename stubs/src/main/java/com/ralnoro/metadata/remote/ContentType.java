// Stand-in for the vendor's metadata type ContentType (a type of content): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ContentType extends Root {
    PropertyGroup getPrimaryPropertyGroup() throws RemoteException, MdException;
}
