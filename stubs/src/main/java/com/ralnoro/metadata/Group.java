// Stand-in for the vendor's local metadata API: the Group type, answered by the store's Group objects.
package com.ralnoro.metadata;

public interface Group extends Root
{
}
