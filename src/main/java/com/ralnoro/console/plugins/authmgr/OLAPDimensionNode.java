/*
 * Stands for one dimension in the tree. When populated, it adds a levels node and then a
 * hierarchies node, both built from getMetadataObject(), which each child casts to Dimension.
 * addChildNode stores the given node as is, and addChildItem adds no table rows.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.plugins.common.GenericParentNode;

/**
 * DimensionNode is the gateway node to the 
 * dimension's levels and hierarchies. 
 */

public class OLAPDimensionNode extends GenericParentNode
{   

    public OLAPDimensionNode(PluginNavigationInterface plugin, String name)
    {
        super(plugin, name);     
    }
    
    public OLAPDimensionNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin,metaobj);
    }
    
    /**
     * Populates the node with two sub nodes.
     */
    protected void _populateNode()
    {
        // The levels node is added before the hierarchies node, and each gets its parent set
        // before it is stored.
        OLAPLevelsNode levels = new OLAPLevelsNode(getPlugin(), getMetadataObject());
        OLAPHierarchiesNode hierarchies = new OLAPHierarchiesNode(getPlugin(), getMetadataObject());
        levels.setParent(this);
        hierarchies.setParent(this);
        addChildNode(levels);
        addChildNode(hierarchies);
        _setPopulated(true);
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode
     */
    public NodeInterface addChildNode(Object object)
    {
        // The object is stored before the cast, so an object that is not a NodeInterface is still
        // added before a ClassCastException is thrown.
        m_childNodes.add(object);
        return (NodeInterface) object;
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildItem
     */
    public Object addChildItem(Object object)
    {
        // Returns null and adds nothing, so this node has no table rows.
        return null;
    }
}
