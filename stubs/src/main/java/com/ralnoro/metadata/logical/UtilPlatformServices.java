// Stand-in for the vendor's platform-services utilities: the smart (information-services) object of a metadata object.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

public class UtilPlatformServices {

    private UtilPlatformServices() {
    }

    public static MetadataInterface getSmartObject(Root object) throws ServiceException, RemoteException {
        return OMIServer.getServer().wrap(object);
    }
}
