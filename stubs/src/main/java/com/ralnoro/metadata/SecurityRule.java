// Stand-in for the vendor's local metadata API: a security rule object of the store (its Rule text).
package com.ralnoro.metadata;

public interface SecurityRule extends Root
{
    public String getRule();
}
