/*
 * Builds a cube's branch of the tree. When populated, it adds two fixed children, a dimensions
 * node and then a measures node, both built from this node's metadata object. addChildNode stores
 * whatever it is given as a child node, and addChildItem adds nothing, so this node has no table
 * rows.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.plugins.common.GenericParentNode;

/**
 * CubeNode is a gateway node to the measures and dimensions
 * of the OLAPCube.
 */

public class OLAPCubeNode extends GenericParentNode
{

    public OLAPCubeNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin, metaobj);

    }

    /**
     * Populates the Cube node
     */
    protected void _populateNode()
    {
        // Both children cast this metadata object to Cube in their constructors, so an
        // OLAPCubeNode must be built from a cube.
        OLAPDimensionsNode dimensions = new OLAPDimensionsNode(getPlugin(), getMetadataObject());
        OLAPMeasuresNode measures = new OLAPMeasuresNode(getPlugin(),getMetadataObject());
        dimensions.setParent(this);
        measures.setParent(this);
        addChildNode(dimensions);
        addChildNode(measures);
        _setPopulated(true);
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildItem
     */
    public Object addChildItem(Object object)
    {
        return null;
    }


    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode
     */
    public NodeInterface addChildNode(Object object)
    {
        m_childNodes.add(object);
        return (NodeInterface) object;
    }
}
