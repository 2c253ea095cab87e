// Stand-in for the vendor's metadata type Identity (a person or group): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface Identity extends Root {
}
