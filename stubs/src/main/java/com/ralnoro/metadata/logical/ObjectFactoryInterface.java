// Stand-in for the vendor's logical object factory: makes the logical objects of one type.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;

public interface ObjectFactoryInterface {

    LogicalObjectInterface getObject(Root object) throws RemoteException, LogicalTypeException;
}
