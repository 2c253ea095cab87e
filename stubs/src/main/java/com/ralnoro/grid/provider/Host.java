// Stand-in for the vendor's grid provider API: a host of the grid.
package com.ralnoro.grid.provider;

public interface Host extends Manager
{
    String getName();
}
