// Stand-in for the vendor's raw OMI interface: XML requests to the metadata server, answered in-process by MdOMIHandle.
package com.ralnoro.meta.SASOMI;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import org.omg.CORBA.StringHolder;

/**
 * The metadata server's XML request interface. Each method returns 0 and fills the out holder, or
 * throws GenericError.
 */
public interface IOMI {

    int GetRepositories(StringHolder repositories, int flags, String options) throws GenericError;

    int GetTypes(StringHolder types, String options) throws GenericError;

    int GetMetadataObjects(String reposId, String type, StringHolder objects, String ns, int flags, String options)
        throws GenericError;

    int GetMetadata(String inMetadata, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError;

    int AddMetadata(String inMetadata, String reposId, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError;

    int UpdateMetadata(String inMetadata, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError;

    int DeleteMetadata(String inMetadata, StringHolder outMetadata, String ns, int flags, String options)
        throws GenericError;

    int DoRequest(String inString, StringHolder outString) throws GenericError;

    /** A CORBA reference to this handle (narrowed back by IServerHelper / ISecurityAdminHelper). Added for 011. */
    default org.omg.CORBA.Object _duplicate() {
        return new com.ralnoro.metadata.remote.MdCorbaRef(this);
    }
}
