// Stand-in for the vendor's local metadata API: the Tree type, answered by the store's Tree objects.
package com.ralnoro.metadata;

public interface Tree extends Root
{
}
