// Stand-in for the vendor's metadata type SharedDimension (a dimension shared by cubes): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SharedDimension extends Dimension {
}
