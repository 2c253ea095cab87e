// Stand-in for the vendor's metadata type TextStore (stored text, e.g. a configuration XML): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

public interface TextStore extends Text {
    String getMetadataCreated() throws java.rmi.RemoteException;
}
