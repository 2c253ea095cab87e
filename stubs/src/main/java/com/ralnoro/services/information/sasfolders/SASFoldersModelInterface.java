// Stand-in for the vendor's SAS folders model: the tree of folders of the information services.
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;

public interface SASFoldersModelInterface {

    /** The root of the tree ("/"); its children are the top-level folders. */
    ContainerNodeInterface getRootNode() throws ServiceException, RemoteException;

    /** The node of a public object, or null when the object is in no folder. */
    PublicObjectNodeInterface getObject(PublicObjectInterface object) throws ServiceException, RemoteException;

    /** The node at a display path, or null. */
    PublicObjectNodeInterface getObjectByPath(String path) throws ServiceException, RemoteException;
}
