// Stand-in for the vendor's base metadata object type: every object the metadata server stand-in hands out implements it (see MdObjectImpl).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * A metadata object: an Id "XXXXXXXX.YYYYYYYY" (repository id before the dot), a type and a name.
 */
public interface CMetadata {

    /** The full id, repository id, a dot and the object id. */
    String getFQID() throws RemoteException;

    /** The part of the full id after the dot. */
    String getId() throws RemoteException;

    /** The repository part of the full id (before the dot). */
    String getRepositoryID() throws RemoteException;

    /** The metadata type, e.g. "Tree". */
    String getCMetadataType() throws RemoteException;

    String getName() throws RemoteException;

    void setName(String name) throws RemoteException;

    String getDesc() throws RemoteException;

    void setDesc(String desc) throws RemoteException;

    /** When the server last wrote the object. */
    String getMetadataUpdated() throws RemoteException;

    /** The store the object was read into. */
    MdStore getObjectStore() throws RemoteException;

    /** True until the object is written to the server (served by MdObjectImpl). */
    boolean isNewObject() throws RemoteException;

    /** Marks the object deleted; the next updateMetadataAll of its store deletes it (served by MdObjectImpl). */
    void delete() throws RemoteException;

    // ---- added for 011 bilineage
    /** Sets the description; the int is the vendor API's change state (ignored). */
    void setDesc(String desc, int state) throws RemoteException;

    /** The objects of the association of that name (served like Root.getAssociation). */
    java.util.List getAssociatedObjects(String associationName) throws Exception;

    /** Attribute name to value (served by MdObjectImpl; added for 011 bilineage). */
    java.util.Map getAttrs() throws RemoteException;
}
