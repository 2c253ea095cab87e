// Stand-in for the vendor's tree node plug-in: gives the data tree node of objects of one metadata type.
package com.ralnoro.workspace.plugins;

public interface TreeNodeInterface
{
    String getCMetadataType();

    Object getDataTreeNode( com.ralnoro.metadata.remote.CMetadata object );
}
