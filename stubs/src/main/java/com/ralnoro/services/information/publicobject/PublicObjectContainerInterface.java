// Stand-in for the vendor's information-services container: a public object that holds other public objects.
package com.ralnoro.services.information.publicobject;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface PublicObjectContainerInterface extends PublicObjectInterface {

    /** The public objects held, folders first. */
    List getMembers() throws ServiceException, RemoteException;
}
