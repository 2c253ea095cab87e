// Stand-in for the vendor's launcher repository: finds the bundles of a pick list as jars
// named <bundle>.jar in the install folder's plugins folder.
package com.ralnoro.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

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
        for ( int i = 0; i < pickList.getNames().size(); i++ )
        {
            String name = (String) pickList.getNames().get( i );
            File jar = new File( System.getProperty( "user.dir" ), "plugins" + File.separator + name + ".jar" );
            if ( jar.isFile() )
            {
                JarFile file = new JarFile( jar );
                found.add( new Plugin( name, file.getManifest() ) );
                file.close();
            }
        }
        return (Plugin[]) found.toArray( new Plugin[found.size()] );
    }
}
