// Stand-in for the vendor's metadata type LogicalServer (a group of server components of one type): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface LogicalServer extends ServerComponent {
}
