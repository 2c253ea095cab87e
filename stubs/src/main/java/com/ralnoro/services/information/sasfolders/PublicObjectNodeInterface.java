// Stand-in for the vendor's SAS folders node: a public object at a place (path) in the SAS folders tree.
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;

public interface PublicObjectNodeInterface extends PublicObjectInterface {

    /** The public object this node shows. */
    PublicObjectInterface getPublicObject() throws ServiceException, RemoteException;

    String getDisplayName() throws ServiceException, RemoteException;

    /** The path of names from the root, e.g. /User Folders/sasadm/My Folder. */
    String getDisplayPath() throws ServiceException, RemoteException;

    /** Reads the object (and, for containers, the contents) again from the server. */
    void refresh() throws ServiceException, RemoteException;
}
