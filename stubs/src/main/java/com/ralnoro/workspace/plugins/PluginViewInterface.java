// Stand-in for the vendor's view plug-in type: a plug-in that adds property tabs to metadata
// objects.
package com.ralnoro.workspace.plugins;

import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;

public interface PluginViewInterface
{
    /** @return the tabs the plug-in shows for the object (WAPropertyTab) */
    public ArrayList getPropertyTabs( Root metadataObject );
}
