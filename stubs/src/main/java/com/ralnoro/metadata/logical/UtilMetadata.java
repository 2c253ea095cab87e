// Stand-in for the vendor's metadata utilities: locating and copying objects of the metadata server stand-in into object stores.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;

public class UtilMetadata {

    /** Flags of GetMetadataObjects: XMLSELECT, get metadata, include subtypes. */
    private static final int FLAGS = MdOMIHandle.OMI_XMLSELECT | MdOMIHandle.OMI_GET_METADATA | MdOMIHandle.OMI_INCLUDE_SUBTYPES;

    private UtilMetadata() {
    }

    /** The object with the id in the store, read from the server when the store lacks it; null when there is none. */
    public static Object locateExistingObject(MdStore store, String type, String id) throws MdException, RemoteException {
        Object object = store.getObject(id);
        if (object != null) {
            return object;
        }
        List found = find(store, id, type == null ? "Root" : type, "*[@Id='" + id + "']");
        return found.isEmpty() ? null : found.get(0);
    }

    /** A copy of the object, read afresh into a new store of its own. */
    public static Object createANewStoreAndGetObjectIntoIt(Root object) throws MdException, RemoteException {
        return locateExistingObject(Workspace.getMdFactory().createObjectStore(), object.getCMetadataType(), object.getFQID());
    }

    /** The software component that holds a top-level folder among its trees, or null. */
    public static Root locateFoundationSoftwareComponentFromTopLevelTree(Tree folder) throws MdException, RemoteException {
        List found = find(folder.getObjectStore(), folder.getFQID(), "SoftwareComponent",
                          "*[SoftwareTrees/Tree[@Id='" + folder.getFQID() + "']]");
        return found.isEmpty() ? null : (Root) found.get(0);
    }

    private static List find(MdStore store, String idInRepository, String type, String search)
        throws MdException, RemoteException {
        int dot = idInRepository.indexOf('.');
        String repos = dot < 0 ? idInRepository : idInRepository.substring(0, dot);
        return Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, "A0000001." + repos, type, FLAGS,
                                                                              "<XMLSELECT search=\"" + search + "\"/>");
    }

    /** The repository part (the 8 characters before the dot) of an object's full id. */
    public static String get8CharReposidFromFQID(String fqid) throws MdException {
        int dot = fqid == null ? -1 : fqid.indexOf('.');
        if (dot != 8) {
            throw new MdException("Not the full id of a metadata object: " + fqid);
        }
        return fqid.substring(0, dot);
    }

    /**
     * The full id, in the repository manager, of the repository holding the object with this id
     * (or of the repository with this 8-character id).
     */
    public static String makeRepositoryFQIDFromRoot(String id) throws MdException {
        String reposId = id != null && id.length() == 8 ? id : get8CharReposidFromFQID(id);
        return com.ralnoro.metadata.remote.MdServer.REPOSITORY_MANAGER + "." + reposId;
    }

    /** The full id, in the repository manager, of the repository holding the object. */
    public static String makeRepositoryFQIDFromRoot(Root object) throws RemoteException {
        return com.ralnoro.metadata.remote.MdServer.REPOSITORY_MANAGER + "." + object.getRepositoryID();
    }

    /** The SoftwareComponent of the repository (the one with the folder tree), read into the store. Added for 011. */
    public static Root locateSoftwareComponent(String reposId, MdStore store) throws MdException, RemoteException {
        String id = reposId.startsWith("A0000001.") ? reposId.substring(9) : reposId;
        java.util.List found = store.getFactory().getOMIUtil().getMetadataObjectsSubset(store, id, "SoftwareComponent", MdOMIHandle.OMI_GET_METADATA,
            "<XMLSELECT search=\"SoftwareComponent[SoftwareTrees/Tree]\"/>");
        return found.isEmpty() ? null : (Root) found.get(0);
    }
}
