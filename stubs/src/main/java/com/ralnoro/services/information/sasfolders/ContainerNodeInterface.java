// Stand-in for the vendor's SAS folders container node: a node whose children are read from the server.
package com.ralnoro.services.information.sasfolders;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface ContainerNodeInterface extends PublicObjectNodeInterface {

    /** The child nodes (PublicObjectNodeInterface), containers first. */
    List getChildren() throws ServiceException, RemoteException;
}
