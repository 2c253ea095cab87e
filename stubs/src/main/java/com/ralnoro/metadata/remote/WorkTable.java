// Stand-in for the vendor's metadata type WorkTable: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface WorkTable extends DataTable {
}
