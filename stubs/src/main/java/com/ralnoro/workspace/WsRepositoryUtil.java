// Stand-in for the vendor's repository utility: a repository's type and whether it has its folder tree.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdOMIHandle;

import java.rmi.RemoteException;
import java.util.List;

public class WsRepositoryUtil
{
    private WsRepositoryUtil()
    {
    }

    private static String shortId( String reposId )
    {
        String id = reposId.startsWith( "A0000001." ) ? reposId.substring( 9 ) : reposId;
        return id.indexOf( '.' ) >= 0 ? id.substring( 0, id.indexOf( '.' ) ) : id;
    }

    /** FOUNDATION, CUSTOM or PROJECT; "" for an unknown repository. */
    public static String getRepositoryType( MdFactory factory, String reposId ) throws RemoteException
    {
        List repositories;
        try
        {
            repositories = factory.getOMIUtil().getRepositories();
        }
        catch ( MdException e )
        {
            throw new RemoteException( e.getMessage(), e );
        }
        for ( int i = 0; i < repositories.size(); i++ )
        {
            CMetadata r = (CMetadata) repositories.get( i );
            if ( shortId( r.getFQID() ).equals( shortId( reposId ) ) )
            {
                Object type = r.getAttrs().get( "RepositoryType" );
                return type == null ? "" : type.toString();
            }
        }
        return "";
    }

    /** True when the repository holds a SoftwareComponent with a folder tree. */
    public static boolean BIPTreeExists( MdFactory factory, String reposId ) throws MdException, RemoteException
    {
        return !factory.getOMIUtil().getMetadataObjectsSubset( factory.createObjectStore(), shortId( reposId ), "SoftwareComponent",
            MdOMIHandle.OMI_GET_METADATA, "<XMLSELECT search=\"SoftwareComponent[SoftwareTrees/Tree]\"/>" ).isEmpty();
    }
}
