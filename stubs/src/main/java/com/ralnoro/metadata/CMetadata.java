// Stand-in for the vendor's local metadata API: the base interface of a metadata object, answered by the store's objects.
package com.ralnoro.metadata;

public interface CMetadata
{
    public String getName();

    public String getFQID();

    public String getCMetadataType();
}
