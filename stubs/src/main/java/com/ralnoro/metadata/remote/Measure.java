// Stand-in for the vendor's metadata type Measure (a measure of an OLAP cube): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Measure extends Feature {
    // ---- added for 011 bilineage
    String getStatistic() throws RemoteException;
}
