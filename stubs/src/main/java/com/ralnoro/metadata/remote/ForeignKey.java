// Stand-in for the vendor's metadata type ForeignKey (a foreign key): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ForeignKey extends Root {

}
