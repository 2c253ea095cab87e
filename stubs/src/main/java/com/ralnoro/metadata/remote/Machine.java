// Stand-in for the vendor's metadata type Machine (a computer): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface Machine extends Root {
}
