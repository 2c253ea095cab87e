// Stand-in for the vendor's metadata type Hierarchy (a hierarchy of an OLAP dimension): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Hierarchy extends Root {
}
