// Stand-in for the vendor's root metadata type: the members every typed metadata interface shares, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * The root of all metadata types. Typed interfaces (Tree, SoftwareComponent, ...) extend it and
 * declare only their own getters and setters; MdObjectImpl serves them all.
 */
public interface Root extends CMetadata, PrimaryType {

    /** Folders (Tree objects) that hold this object as a member. */
    AssociationList getTrees() throws RemoteException, MdException;

    /** Writes this object, and every new or changed object of its store, to the server. */
    void updateMetadataAll() throws RemoteException, MdException;

    void addMdObjectListener(MdObjectListener listener) throws RemoteException;

    void removeMdObjectListener(MdObjectListener listener) throws RemoteException;

    /** True until the object is written to the server. */
    boolean isNewObject() throws RemoteException;

    /** Marks the object deleted: the next updateMetadataAll of its store deletes it on the server. */
    void delete() throws RemoteException;

    /** Attribute name to value (a copy). */
    java.util.Map getAttrs() throws RemoteException;

    /** The association of that name. */
    AssociationList getAssociation(String name) throws RemoteException, MdException;

    java.util.List getKeywords() throws RemoteException, MdException;

    java.util.List getKeywords(boolean isFetching) throws RemoteException, MdException;

    /** The longest name the server stores (60). */
    int getNameMaxLength() throws RemoteException;

    /** The longest description the server stores (200). */
    int getDescMaxLength() throws RemoteException;

    // ---- added for 011 bilineage
    java.util.List getProperties() throws RemoteException, MdException;
    java.util.List getProperties(boolean isFetching) throws RemoteException, MdException;
    AssociationList getPropertySets() throws RemoteException, MdException;
    AssociationList getGroups() throws RemoteException, MdException;
    AssociationList getSourceTransformations() throws RemoteException, MdException;
    AssociationList getSourceTransformations(boolean isFetching) throws RemoteException, MdException;
    AssociationList getTargetTransformations() throws RemoteException, MdException;
    AssociationList getTargetTransformations(boolean isFetching) throws RemoteException, MdException;
}
