// Stand-in for the vendor's logical folder: a SAS folder seen through the logical types.
package com.ralnoro.metadata.logical;

import java.rmi.RemoteException;

public interface FolderInterface extends LogicalObjectInterface {

    /** A folder directly below the root. */
    boolean isTopLevel() throws RemoteException;

    /** The root folder (a folder that is a software component's tree and has no parent). */
    boolean isRoot() throws RemoteException;
}
