// Stand-in for the vendor's metadata type ApplicationAction (a securable action of a product): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ApplicationAction extends Root {

    String getActionIdentifier() throws RemoteException;

    void setActionIdentifier(String identifier) throws RemoteException;
}
