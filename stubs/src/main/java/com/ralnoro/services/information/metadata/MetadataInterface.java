// Stand-in for the vendor's smart (information-services) metadata object: a public object backed by a metadata object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;

public interface MetadataInterface extends PublicObjectInterface {

    /** The metadata (JOMA) object, a com.ralnoro.metadata.remote.Root. */
    Object getRepositoryEntity() throws ServiceException, RemoteException;

    /** When the object was last written (its MetadataUpdated); null when unknown. Added for 011 bilineage. */
    default java.util.Date getModifyDate() throws ServiceException, RemoteException {
        Object entity = getRepositoryEntity();
        if (!(entity instanceof com.ralnoro.metadata.remote.CMetadata)) {
            return null;
        }
        try {
            return (java.util.Date) com.ralnoro.text.SASFormat.getInstance("DATETIME", java.util.Locale.US)
                .parseObject(((com.ralnoro.metadata.remote.CMetadata) entity).getMetadataUpdated());
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
