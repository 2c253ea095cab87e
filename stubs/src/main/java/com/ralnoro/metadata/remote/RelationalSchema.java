// Stand-in for the vendor's metadata type RelationalSchema (a package of tables): the members the console calls, served by the store's proxy.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface RelationalSchema extends DeployedDataPackage {
    AssociationList getTables() throws RemoteException, MdException;

    AssociationList getTables(boolean fresh) throws RemoteException, MdException;
}
