// Stand-in for the vendor's metadata type PrimaryType: the type every object of the model is (its public type).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PrimaryType extends CMetadata {

    String getPublicType() throws RemoteException;
}
