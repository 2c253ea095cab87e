// Stand-in for the vendor's local metadata API: the ClassifierMap type, answered by the store's ClassifierMap objects.
package com.ralnoro.metadata;

public interface ClassifierMap extends Root
{
    public String getTransformRole();
}
