// Stand-in for the vendor's launcher repository: a bundle of a pick list is the class-path
// entry whose manifest names it (Bundle-SymbolicName).
package com.ralnoro.app;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

public class Repository
{
    private static Repository s_default = new Repository();

    public static Repository getDefaultRepository()
    {
        return s_default;
    }

    public Plugin[] find( PickList pickList ) throws java.io.IOException
    {
        List found = new ArrayList();
        Enumeration manifests = Repository.class.getClassLoader().getResources( "META-INF/MANIFEST.MF" );
        while ( manifests.hasMoreElements() )
        {
            InputStream in = ( (URL) manifests.nextElement() ).openStream();
            Manifest manifest = new Manifest( in );
            in.close();
            String name = manifest.getMainAttributes().getValue( "Bundle-SymbolicName" );
            if ( name != null && pickList.getNames().contains( name ) )
            {
                found.add( new Plugin( name, manifest ) );
            }
        }
        return (Plugin[]) found.toArray( new Plugin[found.size()] );
    }
}
