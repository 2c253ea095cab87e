// Stand-in for the vendor's simple object: the id, type and name of a metadata object, without the object.
package com.ralnoro.workspace.models;

public interface SimpleObject
{
    /** The full id. */
    String getID();

    String getMetadataType();

    String getName();
}
