// Stand-in for the vendor's information-services public object: an object of the metadata server as the services show it (see metadata.MetadataObject).
package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface PublicObjectInterface {

    /** The object's id on the metadata server, e.g. A5000001.AB000002. */
    String getIdentifier() throws ServiceException, RemoteException;

    TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException;

    /** The folder (or virtual folder) the object is in; null at the top. */
    PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException;

    /** A processor of the object named by its interface's class name, e.g. DetailsProcessorInterface. */
    Object getProcessorInterface(String interfaceName) throws ServiceException, RemoteException;
}
