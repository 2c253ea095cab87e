// Stand-in for the vendor's logical object: a metadata object seen through its logical type.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

import javax.swing.Icon;

public interface LogicalObjectInterface {

    String getID() throws RemoteException;

    TypeInterface getTypeInterface();

    Icon getIcon();

    /** Takes the object's state from the given (fresher) metadata object. */
    void refresh(Root object) throws RemoteException;
}
