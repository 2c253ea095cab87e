// Stand-in for the vendor's metadata factory: creates stores and objects, deletes objects and relays server events, over the in-process metadata server stand-in.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * The client side of one metadata server connection.
 */
public interface MdFactory {

    MdOMRConnection getConnection() throws RemoteException;

    MdOMIUtil getOMIUtil() throws RemoteException;

    MdObjectStore createObjectStore() throws RemoteException;

    /** A store; the parent store is not used, the name only labels it. */
    MdObjectStore createObjectStore(MdStore parent, String name) throws RemoteException;

    /** The store's copy of an existing object. */
    Root createComplexMetadataObject(MdStore store, CMetadata object) throws RemoteException;

    /** A new object in the store, written to the repository by updateMetadataAll. */
    Root createComplexMetadataObject(MdStore store, String name, String type, String reposId)
        throws RemoteException;

    /** A new object; the parent store is not used. */
    Root createComplexMetadataObject(MdStore store, MdStore parent, String name, String type, String reposId)
        throws MdException, RemoteException;

    /** A new object; the parent store is not used, a free full id given as id is kept. */
    Root createComplexMetadataObject(MdStore store, MdStore parent, String name, String type, String reposId,
                                     String id) throws MdException, RemoteException;

    /** Deletes the object on the server at once. */
    void deleteMetadataObject(CMetadata object) throws MdException, RemoteException;

    /** Deletes each object of the list on the server at once. */
    void deleteMetadataObjects(java.util.List objects) throws MdException, RemoteException;

    /** Deletes the object and, as the template names them per type, its associated objects (recursively). */
    void deleteMetadataObjects(CMetadata object, String template) throws MdException, RemoteException;

    /** The factory's own store (the one the OMI util fills when given none). */
    MdObjectStore getStore() throws RemoteException;

    MdRepositoryUtil getRepositoryUtil() throws RemoteException;

    void addMdFactoryListener(MdFactoryListener listener) throws RemoteException;

    /** Listens to events about objects of these types (and their subtypes) only. */
    void addMdFactoryListener(MdFactoryListener listener, String[] types) throws RemoteException;

    void removeMdFactoryListener(MdFactoryListener listener) throws RemoteException;

    /** The factory store's copy of an object the server holds, or null. */
    CMetadata getObject(String fqid) throws RemoteException;

    // ---- added for 011 bilineage
    /** The factory that makes the objects. */
    MdFactory getInstance() throws RemoteException;

    void setDebug(boolean debug) throws RemoteException;

    void setLoggingEnabled(boolean enabled) throws RemoteException;

    /** The object of that full id (name and type as given are the caller's view of it). */
    CMetadata createSimpleMetadataObject(String name, String type, String fqid) throws RemoteException;

    /** The login's authorization questions. */
    MdSecurityUtil getSecurityUtil() throws RemoteException;

    void fireMdObjectsCreated(MdFactoryEvent event) throws RemoteException;

    void fireMdObjectsModified(MdFactoryEvent event) throws RemoteException;

    void fireMdObjectsDeleted(MdFactoryEvent event) throws RemoteException;

    /** Debug output and date-time conversions. */
    MdUtil getUtil() throws RemoteException;
}
