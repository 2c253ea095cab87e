// Stand-in for the vendor's local metadata API: the root type; the store's objects answer it (see LocalMetadata).
package com.ralnoro.metadata;

public interface Root extends CMetadata, com.ralnoro.metadata.remote.Root
{
    public String getName();

    public String getFQID();

    public String getCMetadataType();

    /** The objects of the named association, read from the store. */
    public AssociationList getAssociatedObjects(String associationName) throws MdException;
}
