// Stand-in for the vendor's metadata type Keyword (a name/description attribute of an object): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface Keyword extends Root {
}
