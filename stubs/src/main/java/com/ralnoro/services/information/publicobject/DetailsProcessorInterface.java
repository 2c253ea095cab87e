// Stand-in for the vendor's details processor: the display name, description and modification date of a public object.
package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;

public interface DetailsProcessorInterface {

    String getDisplayName() throws ServiceException, RemoteException;

    String getDescription() throws ServiceException, RemoteException;

    Date getModifyDate() throws ServiceException, RemoteException;
}
