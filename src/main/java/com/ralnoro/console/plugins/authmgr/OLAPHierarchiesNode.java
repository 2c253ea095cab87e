/*
 * Lists a dimension's hierarchies as child tree nodes and as table rows, all using one icon loaded
 * from the bundle. The constructor names the node from the bundle, keeps the dimension, and
 * registers as a console listener. _populateNode fetches the hierarchies, wraps each one as a row
 * in m_childItems, and builds a GenericMetaNode for it through addChildNode. It then gives the
 * whole row list to the table model.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Dimension;
import com.ralnoro.metadata.remote.Hierarchy;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * HierarchiesNode is the gateway node to the 
 * dimension's hierarchies. 
 */

public class OLAPHierarchiesNode extends GenericParentNode
{
    private static WAdminResource bundle = new WAdminResource(OLAPHierarchiesNode.class);

    private Dimension m_dimension;
    private Icon m_icon;

    public OLAPHierarchiesNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin, bundle.getString("OLAPHierarchiesNode.Name.txt"));     
        
        // metaobj must be a Dimension or this cast throws ClassCastException.
        m_dimension = (Dimension)metaobj;
        // This icon is used by every row and child node of this node, because there is no per-type
        // choice.
        m_icon = bundle.getImageIcon("Hierarchy.Icon.16.image");
        plugin.getConsole().addConsoleListener(this);
    }   
    
    /**
     * Populates the node with the dimension's hierarchies.
     */
    protected void _populateNode()
    {
        AssociationList hierarchies = null;
    
        try
        {
            hierarchies = m_dimension.getHierarchies(true);
        }
        catch (MdException e)
        {
            // A logged MdException or RemoteException leaves hierarchies null, giving an
            // empty node that is still marked populated.
            Workspace.getDefaultLogger().error("", e);
            hierarchies = null;
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error("", re);
        }     
       
        if (hierarchies != null)
        {
            Iterator eIter = hierarchies.iterator();

            while (eIter.hasNext())
            {
                // Each entry is cast to Hierarchy, so an entry of any other type throws
                // ClassCastException and ends population.
                Hierarchy currEntry = (Hierarchy)eIter.next();
                UMMetadataWrapper dimensionWrap = new UMMetadataWrapper(currEntry);
                dimensionWrap.setIcon(m_icon);
                m_childItems.add(dimensionWrap);
                addChildNode(currEntry);
            }
        }
        _setPopulated(true);
        // The table model receives the row list only once, after every hierarchy has been added.
        m_tableModel.setItemList(m_childItems);
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode
     */
    public NodeInterface addChildNode(Object object)
    {
        // Builds a GenericMetaNode with the shared icon, stores it, and then sets its parent.
        CMetadata meta = (CMetadata)object;
        GenericMetaNode node = new GenericMetaNode(getPlugin(), meta);
        node.setIcon(m_icon);
        m_childNodes.add(node);
        node.setParent(this);
        return node;
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildItem
     */
    public Object addChildItem(Object object)
    {
        // Returns null; the rows are added directly in _populateNode.
        return null;
    }   
}
