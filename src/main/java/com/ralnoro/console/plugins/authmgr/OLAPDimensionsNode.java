/*
 * Lists a cube's dimensions, except any named Measures, both as child tree nodes and as table
 * rows. The constructor reads the Dimension and SharedDimension icons from the metadata server's
 * type descriptors and falls back to bundle images when a lookup fails or gives no icon.
 * _populateNode wraps each dimension as a row in m_childItems and calls addChildNode, which builds
 * an OLAPDimensionNode. Shared and plain dimensions get different icons by the same instanceof
 * rule in both places. The collected rows reach the table model only after the loop.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.Dimension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.SharedDimension;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * DimensionsNode is the gateway node to the 
 * cube's dimensions. 
 */

public class OLAPDimensionsNode extends GenericParentNode
{
    /**
     * Shared by all instances; it supplies the node's display name and the fallback icons.
     */
    private static WAdminResource bundle = new WAdminResource(OLAPDimensionsNode.class);
    private Cube m_cube;
    private Icon m_dimensionIcon;
    private Icon m_sharedDimensionIcon;

    public OLAPDimensionsNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        // The name comes from the bundle, and the metadata object is not passed to the base class,
        // so the cube is kept only in m_cube.
        super(plugin, bundle.getString("OLAPDimensionsNode.Name.txt")); 
        // metaobj must be a Cube or this cast throws ClassCastException.
        m_cube = (Cube)metaobj;
        
        //set the obj type icon
        OMIServer server = Workspace.getWorkspace().getMetadataServer();
        TypeDescriptorInterface dimensionDescriptor;
        // One try covers both lookups, so if the Dimension lookup throws, the SharedDimension
        // lookup is skipped and both icons stay null until the fallbacks below.
        try
        {
            dimensionDescriptor = server.getTypeDescriptor("Dimension");
            m_dimensionIcon = dimensionDescriptor.getIcon();
            
            TypeDescriptorInterface sharedDimensionDescriptor;
            sharedDimensionDescriptor = server.getTypeDescriptor("SharedDimension");
            m_sharedDimensionIcon = sharedDimensionDescriptor.getIcon();
        }
        catch (Exception e)
        {
            Workspace.getDefaultLogger().error("", e);
        }            
        
        // Reached both when a lookup threw and when a descriptor returned a null icon.
        if (m_dimensionIcon == null)
        {
            m_dimensionIcon = bundle.getImageIcon("Dimension.Icon.16.image");
        }
        if (m_sharedDimensionIcon == null)
        {
            m_sharedDimensionIcon = bundle.getImageIcon("SharedDimension.Icon.16.image");
        }
        plugin.getConsole().addConsoleListener(this);
    }   
    
    /**
     * Populates the node with the cube's dimensions, skipping
     * the Measures dimension.
     */
    protected void _populateNode()
    {
        AssociationList dimensions = null;
    
        try
        {
            dimensions = m_cube.getDimensions(true);
        }
        catch (MdException e)
        {
            // A logged MdException means no dimensions. The node is still marked populated, with
            // no children.
            Workspace.getDefaultLogger().error("", e);
            dimensions = null;
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error("", re);
        }     
       
        if (dimensions != null)
        {
            Iterator eIter = dimensions.iterator();

            while (eIter.hasNext())
            {
                Dimension currEntry = (Dimension)eIter.next();
                try
                {
                    // The name is compared without regard to case, so "measures" or "MEASURES" is
                    // skipped as well.
                    if (currEntry.getName().equalsIgnoreCase("Measures")) continue;
                }
                catch (RemoteException e)
                {
                    Workspace.handleRemoteException(e);
                }
                UMMetadataWrapper dimensionWrap = new UMMetadataWrapper(currEntry);
                // instanceof also matches subtypes of SharedDimension, and addChildNode uses the
                // same test, so each row and its tree node get the same icon.
                if(currEntry instanceof SharedDimension)
                {
                    dimensionWrap.setIcon(m_sharedDimensionIcon);
                } else {
                    dimensionWrap.setIcon(m_dimensionIcon);
                }
                // Rows go straight into m_childItems because addChildItem in this class adds
                // nothing.
                m_childItems.add(dimensionWrap);
                addChildNode(currEntry);
            }
        }
        _setPopulated(true);
        // The table model receives the full row list once, after all dimensions have been handled.
        m_tableModel.setItemList(m_childItems);
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode
     */
    public NodeInterface addChildNode(Object object)
    {
        CMetadata meta = (CMetadata)object;
        OLAPDimensionNode node = new OLAPDimensionNode(getPlugin(), meta);
        if(meta instanceof SharedDimension)
        {            
            // All three icons are set, so the node shows the same image whether it is expanded or
            // collapsed.
            node.setIcon(m_sharedDimensionIcon);
            node.setCollapsedIcon(m_sharedDimensionIcon);
            node.setExpandedIcon(m_sharedDimensionIcon);
        } else {
            node.setIcon(m_dimensionIcon);
            node.setCollapsedIcon(m_dimensionIcon);
            node.setExpandedIcon(m_dimensionIcon);
        }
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
