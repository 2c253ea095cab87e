// Stand-in for the vendor's metadata object store: a client-side working set of objects read from the metadata server stand-in.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * A working set of metadata objects. Changes stay in the store until updateMetadataAll.
 */
public interface MdStore {

    /** The object with this full id if this store holds it, else null. */
    CMetadata getObject(String fqid) throws RemoteException;

    MdFactory getFactory() throws RemoteException;

    /** Drops the store and its unsaved changes. */
    void dispose() throws RemoteException;

    boolean isDisposed();

    /** Writes every new, changed and deleted object of the store to the server. */
    void updatedMetadataAll() throws RemoteException, MdException;

    /** The store this store was made from, or null. */
    MdStore getOwningStore() throws RemoteException;
}
