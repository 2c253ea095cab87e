// Stand-in for the vendor's server-management library: the application server a logical server belongs to.
package com.ralnoro.management.servers;

public interface ApplicationServerInterface
{
   String getName();
}
