// Stand-in for the vendor's local metadata API: a containment rule of the store (the type it applies to and its Rule).
package com.ralnoro.metadata;

public interface SecurityTypeContainmentRule extends SecurityRule
{
    public String getTypeName();
}
