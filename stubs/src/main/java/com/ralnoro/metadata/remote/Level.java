// Stand-in for the vendor's metadata type Level (a level of an OLAP dimension): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Level extends Feature {
}
