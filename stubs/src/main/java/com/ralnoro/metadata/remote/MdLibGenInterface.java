// Stand-in for the vendor's LIBNAME generator interface: makes the LIBNAME statement of a library.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdLibGenInterface {

    public String genLibname(SASLibrary library) throws MdException, RemoteException;
}
