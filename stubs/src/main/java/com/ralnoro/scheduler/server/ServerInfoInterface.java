// Stand-in for the vendor's ServerInfoInterface: marks flow and job objects (and their nodes) of the Schedule Manager.
package com.ralnoro.scheduler.server;

public interface ServerInfoInterface
{
    String getName();
}
