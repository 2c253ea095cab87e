// Stand-in for the vendor's logical folder: a Tree of the metadata server stand-in; top level when it has no parent tree.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;

import java.rmi.RemoteException;

public class LogicalFolder extends LogicalObject implements FolderInterface {

    LogicalFolder(TypeInterface type, Tree folder) {
        super(type, folder);
    }

    public boolean isTopLevel() throws RemoteException {
        try {
            return ((Tree) m_object).getParentTree() == null;
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** The root folder: a top-level folder that a software component holds as one of its trees. */
    public boolean isRoot() throws RemoteException {
        try {
            return isTopLevel() && UtilMetadata.locateFoundationSoftwareComponentFromTopLevelTree((Tree) m_object) != null;
        } catch (MdException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
