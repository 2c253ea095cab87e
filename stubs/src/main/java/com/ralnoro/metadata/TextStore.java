// Stand-in for the vendor's local metadata API: the TextStore type, answered by the store's TextStore objects.
package com.ralnoro.metadata;

public interface TextStore extends Root
{
    public String getTextRole();

    public String getDesc();
}
