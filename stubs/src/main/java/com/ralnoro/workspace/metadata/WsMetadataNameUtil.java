// Stand-in for the vendor's metadata name rules: valid names and names unique in a folder.
package com.ralnoro.workspace.metadata;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;

import java.util.List;

public class WsMetadataNameUtil
{
    private WsMetadataNameUtil()
    {
    }

    /** Not empty, at most 60 characters, none of the characters a metadata name may not hold. */
    public static boolean isNameValid( String name )
    {
        return com.ralnoro.services.util.Names.validateOMRObjectName( name, false );
    }

    /** True when the folder holds no object of that metadata type (or subtype) with that name. */
    public static boolean isNameUniqueInFolder( String name, Tree folder, String type )
    {
        try
        {
            List members = folder.getMembers();
            for ( int i = 0; i < members.size(); i++ )
            {
                Root m = (Root) members.get( i );
                if ( m.getName().equals( name ) && isA( m, type ) )
                    return false;
            }
            return true;
        }
        catch ( Exception e )
        {
            // the folder cannot be read: the name is not known to be unique
            return false;
        }
    }

    private static boolean isA( Root object, String type ) throws java.rmi.RemoteException
    {
        try
        {
            return Class.forName( "com.ralnoro.metadata.remote." + type ).isInstance( object );
        }
        catch ( ClassNotFoundException e )
        {
            return type.equals( object.getCMetadataType() );
        }
    }
}
