// Stand-in for the vendor's folder helper of the management views: folder display paths and the location filter of General tabs.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.rmi.RemoteException;

public class FolderUtil {

    /**
     * The path of a folder as shown to users, the form folder paths are looked up in ("/Users/BI Demo"):
     * the names below the root folder, each after a slash; "/" for the root folder itself.
     */
    public static String getDisplayPathFromTree(Tree folder) throws MdException, RemoteException {
        StringBuilder path = new StringBuilder();
        for (Tree t = folder; t != null; t = t.getParentTree()) {
            if (t.getParentTree() == null && !t.getSoftwareComponents().isEmpty()) {
                break; // the root folder, the tree of a BIP Service
            }
            path.insert(0, "/" + t.getName());
        }
        return folder != null && path.length() == 0 ? "/" : path.toString();
    }

    /**
     * Limits the folders a General tab offers as the object's location to the object's own
     * repository, and shows the object's current location.
     */
    public static void setPanelLocationRepositoryFilter(WAGeneralPropertyTab panel, Root object) {
        try {
            panel.setLocationRepositoryFilter(object.getRepositoryID());
        } catch (RemoteException e) {
            Workspace.handleRemoteException(e);
        }
    }
}
