// Stand-in for the vendor's local metadata API: the Transformation type, answered by the store's Transformation objects.
package com.ralnoro.metadata;

public interface Transformation extends Root
{
    public String getTransformRole();
}
