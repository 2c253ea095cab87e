// Stand-in for the vendor's metadata type ExternalTable: getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ExternalTable extends DataTable {
}
