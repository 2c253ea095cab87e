// Stand-in for the vendor's metadata type Text (an object holding text): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Text extends Root {
    String getStoredText() throws RemoteException;
    void setStoredText(String storedText) throws RemoteException;
    String getTextRole() throws RemoteException;
    void setTextRole(String textRole) throws RemoteException;
}
