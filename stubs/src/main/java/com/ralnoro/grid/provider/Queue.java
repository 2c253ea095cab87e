// Stand-in for the vendor's grid provider API: a queue of the grid.
package com.ralnoro.grid.provider;

public interface Queue extends Manager
{
    String getName();
}
