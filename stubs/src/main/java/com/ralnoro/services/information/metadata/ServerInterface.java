// Stand-in for the vendor's smart server object: a server definition and what it serves.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface extends MetadataInterface {

    /** @return the objects the server serves: its logical servers */
    List getServed() throws ServiceException, RemoteException;
}
