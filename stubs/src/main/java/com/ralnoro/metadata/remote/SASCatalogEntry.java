// Stand-in for the vendor's metadata type SASCatalogEntry (an entry of a SAS catalog): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface SASCatalogEntry extends Root {
}
