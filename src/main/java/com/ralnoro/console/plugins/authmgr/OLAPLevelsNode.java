/*
 * Lists a dimension's levels as child tree nodes and as table rows, all using one icon from the
 * bundle. The constructor names the node from the bundle, keeps the dimension, and registers as a
 * console listener. _populateNode fetches the levels, wraps each one as a row in m_childItems, and
 * builds a GenericMetaNode for it through addChildNode. It then gives the full row list to the
 * table model.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Dimension;
import com.ralnoro.metadata.remote.Level;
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
 * LevelsNode is the gateway node to the 
 * dimension's levels. 
 */

public class OLAPLevelsNode extends GenericParentNode
{
    private static WAdminResource bundle = new WAdminResource(OLAPLevelsNode.class);

    private Dimension m_dimension;
    private Icon m_icon;

    public OLAPLevelsNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin, bundle.getString("OLAPLevelsNode.Name.txt"));     
        
        // metaobj must be a Dimension or this cast throws ClassCastException.
        m_dimension = (Dimension)metaobj;
        // A single icon is shared by every level row and level node.
        m_icon = bundle.getImageIcon("Level.Icon.16.image");
        plugin.getConsole().addConsoleListener(this);
    }   
    
    /**
     * Populates the node with the dimension's levels.
     */
    protected void _populateNode()
    {
        AssociationList levels = null;
    
        try
        {
            levels = m_dimension.getLevels(true);
        }
        catch (MdException e)
        {
            // A logged MdException or RemoteException leaves levels null, giving an empty
            // node that is still marked populated.
            Workspace.getDefaultLogger().error("", e);
            levels = null;
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error("", re);
        }     
       
        if (levels != null)
        {
            Iterator eIter = levels.iterator();

            while (eIter.hasNext())
            {
                // Each entry is cast to Level, so an entry of another type throws
                // ClassCastException and stops the loop.
                Level currEntry = (Level)eIter.next();
                UMMetadataWrapper dimensionWrap = new UMMetadataWrapper(currEntry);
                dimensionWrap.setIcon(m_icon);
                m_childItems.add(dimensionWrap);
                addChildNode(currEntry);
            }
        }
        _setPopulated(true);
        // The table model gets the list once, after all levels have been added.
        m_tableModel.setItemList(m_childItems);
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode
     */
    public NodeInterface addChildNode(Object object)
    {
        // Builds a GenericMetaNode with the level icon, stores it, and then sets its parent.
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
        // Returns null; the rows are built directly in _populateNode.
        return null;
    }   
}
