// Stand-in for the vendor's metadata type CalculatedMeasure (a measure computed from other measures): getters/setters only, served by MdObjectImpl.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface CalculatedMeasure extends Measure {
}
