package com.ralnoro.console.utils;

import com.ralnoro.console.folderview.visuals.LogicalTypesAndServicesAdapter;
import com.ralnoro.metadata.logical.FolderInterface;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.UtilMetadata;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Util for {@link com.ralnoro.metadata.remote.Tree} objects interface
 *
 */
public class FolderUtil {

    public static final String ASSOCIATION_PARENTTREE_NAME = "ParentTree";

    public static final String SYSTEM_FOLDER = "System";

    /**
     * Returns the folder's own members followed by every subfolder's members, depth first.
     * Subfolder members are appended to the list returned by getMembers.
     */
    public static List getMembersRecursive(Tree folder)
        throws MdException, RemoteException {

        List lstMembers = folder.getMembers();

        // Get all subfolder members
        List lstFolders = folder.getSubTrees();
        for (int folderIndex = 0; folderIndex < lstFolders.size(); folderIndex++) {
            lstMembers.addAll(getMembersRecursive((Tree) lstFolders.get(folderIndex)));
        }
        return lstMembers;
    }

    /**
     * Is this a top level folder
     *
     * @param folder
     * @return true if this is a top level folder
     * @throws LogicalTypeException
     * @throws RemoteException
     */
    public static boolean isTopLevelFolder(Tree folder)
        throws RemoteException, LogicalTypeException {

        if (folder == null) {
            return false;
        }

        // A folder whose logical object is not a FolderInterface counts as not top level.
        LogicalObjectInterface loi = LogicalTypesAndServicesAdapter
                .getInstance().getFactory().getObject(folder);
        if (loi instanceof FolderInterface) {
            return ((FolderInterface) loi).isTopLevel();
        }
        return false;
    }

    /**
     * Is this a root folder
     * 
     * @param folder
     * @return true if this a root folder, else false
     * @throws RemoteException
     * @throws LogicalTypeException
     */
    public static boolean isRootFolder(Tree folder)
        throws RemoteException, LogicalTypeException {
        if (folder == null) {
            return false;
        }
        // Assumes the logical object of a non-null Tree is a FolderInterface; any other type
        // raises ClassCastException.
        FolderInterface folderLogicalObject = (FolderInterface) LogicalTypesAndServicesAdapter
                .getInstance().getFactory().getObject(folder);
        return folderLogicalObject.isRoot();
    }

    public static boolean isSystemFolder(Tree folder) {
        if (folder == null) {
            return false;
        }
        try {
            MetadataInterface smartObject = UtilPlatformServices
                    .getSmartObject(folder);
            // Only a platform-services folder whose folder type is exactly "System" counts. Any
            // other smart object returns false.
            if (smartObject instanceof com.ralnoro.services.information.metadata.FolderInterface) {
                if (((com.ralnoro.services.information.metadata.FolderInterface) smartObject)
                        .getFolderType().equals(SYSTEM_FOLDER)) {
                    return true;
                }
            }
        }
        catch (ServiceException ex) {
            // Unable to determine whether or not this is a system folder.
            return false;
        }
        catch (RemoteException e) {
            // A remote failure is printed and then treated as not a system folder.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get this objects parent Container, the Folder, or Component that this
     * object exists in.
     * 
     * @param metadataObject
     */
    public static Root getParentContainer(Root metadataObject)
        throws MdException, RemoteException {

        // The parent is null when none can be found. The type name is matched case-insensitively.
        String objectType = metadataObject.getCMetadataType();
        Root parentObject = null;
        if (objectType.equalsIgnoreCase("Tree")) {
            // Its a Tree (aka folder)
            Tree folder = (Tree) metadataObject;
            try {
                // A top-level folder's container is looked up as its foundation software
                // component, not its parent tree.
                if (isTopLevelFolder(folder)) {
                    parentObject = UtilMetadata
                            .locateFoundationSoftwareComponentFromTopLevelTree(folder);
                }
                else {
                    parentObject = folder.getParentTree();
                }
            }
            catch (LogicalTypeException e) {
            }
        }
        else {
            // Any other object's container is the first tree it belongs to. An object in no tree
            // yields null.
            List treeList = metadataObject.getTrees();
            if (!treeList.isEmpty()) {
                parentObject = (Tree) treeList.get(0);
            }
        }
        return parentObject;
    }

}
