// Stand-in for the vendor's plug-in resource bundle: reads
// <package of the class>/res/Resources.properties, like WAdminResource.
package com.ralnoro.plugins;

import com.ralnoro.workspace.WAdminResource;

public class PluginResourceBundle extends WAdminResource
{
    public PluginResourceBundle( Class owner )
    {
        super( owner );
    }
}
