/*
 * Lists a cube's measures and, from the cube's notes, the calculated members of the Measures
 * dimension, each as a child tree node and a table row. Measures are added first and matching
 * notes after them, all into m_childItems and m_childNodes. Calculated measures and
 * calculated-member notes share one icon, and plain measures use another. The two fetches are
 * handled separately, so a failure to get the measures still lets the notes be listed, and the
 * reverse also holds. The node offers no context menu or toolbar actions.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.CalculatedMeasure;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Measure;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * OLAPMeasuresNode is the gateway node to the measures and
 * calculated measure members of the OLAPCube.
 */

public class OLAPMeasuresNode extends GenericParentNode
{
    private static WAdminResource bundle = new WAdminResource(OLAPMeasuresNode.class);

    private Cube m_cube;
    private Icon m_measureIcon;
    private Icon m_calculatedMeaureIcon;

    public OLAPMeasuresNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin, bundle.getString("OLAPMeasuresNode.Name.txt")); 
        plugin.getConsole().addConsoleListener(this);
        // metaobj must be a Cube or this cast throws ClassCastException.
        m_cube = (Cube)metaobj;
        m_measureIcon = bundle.getImageIcon("Measure.Icon.16.image");
        m_calculatedMeaureIcon = bundle.getImageIcon("Calculated.Measure.Icon.16.image");
    }       
    
    /**
     * Returns a new empty list on every call, so this node shows no context menu actions.
     */
    public List getContextMenuActions()
    {
        return new ArrayList(0);    
    }
    
    /**
     * Returns a new empty list, so no toolbar actions are shown for this node.
     */
    public List getToolBarActions()
    {
        return new ArrayList(0); 
    }
    
    
    /**
     * Populates the node with the cube's measures and the calculated
     * members of the Measures dimension.
     */
    protected void _populateNode()
    {
        AssociationList measures = null;
    
        try
        {
            measures = m_cube.getMeasures(true);
        }
        catch (MdException e)
        {
            // A logged failure leaves measures null; the notes below are still read.
            Workspace.getDefaultLogger().error("", e);
            measures = null;
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error("", re);
        }     
       
        if (measures != null)
        {
            Iterator eIter = measures.iterator();

            while (eIter.hasNext())
            {
                // Each entry is cast to Measure, so an entry of another type throws
                // ClassCastException.
                Measure currEntry = (Measure)eIter.next();
                UMMetadataWrapper dimensionWrap = new UMMetadataWrapper(currEntry);
                // The node is created before the icon is chosen, because addChildNode sets no icon
                // and the icon is set on the returned node.
                GenericMetaNode node = (GenericMetaNode)addChildNode(currEntry);
                // instanceof sends CalculatedMeasure entries and their subtypes to the calculated
                // icon, and every other measure gets the plain measure icon.
                if(currEntry instanceof CalculatedMeasure)
                {
                    dimensionWrap.setIcon(m_calculatedMeaureIcon);
                    node.setIcon(m_calculatedMeaureIcon);
                } else {
                    dimensionWrap.setIcon(m_measureIcon);
                    node.setIcon(m_measureIcon);
                }
                m_childItems.add(dimensionWrap);                
            }
        }
        AssociationList notes = null;
        try
        {
            notes = m_cube.getNotes();
        }
        catch (MdException e)
        {
            // Unlike the measures fetch, an MdException here is not logged; the notes section is
            // just skipped.
            notes = null;
        }
        catch (RemoteException re)
        {
            Workspace.getDefaultLogger().error("", re);
        }     
        if (notes != null)
        {
            // The notes are read by index with elementAt, in list order.
            for(int i=0;i<notes.size();i++)
            {
                TextStore note = (TextStore)notes.elementAt(i);
                try
                {
                    // A note counts only if its role is "Calculated Member" and the part of its
                    // description before the first '.' is "[Measures]", both compared
                    // case-insensitively. E.g. "[Measures].[Margin]" gives "[Measures]". A
                    // description with no '.' does not count.
                    if(note.getTextRole().equalsIgnoreCase("Calculated Member"))
                    {
                        String desc = note.getDesc();
                        int dot = desc.indexOf('.');
                        String memberDimName = dot < 0 ? "" : desc.substring(0,dot);
                        if(memberDimName.equalsIgnoreCase("[Measures]"))
                        {
                            UMMetadataWrapper measureWrap = new UMMetadataWrapper(note);
                            measureWrap.setIcon(m_calculatedMeaureIcon);
                            m_childItems.add(measureWrap);
                            GenericMetaNode node = (GenericMetaNode)addChildNode(note);
                            node.setIcon(m_calculatedMeaureIcon);
                        }
                    }
                }
                catch (RemoteException e)
                {
                    // A RemoteException on one note is reported, and the loop goes on to the next
                    // note.
                    Workspace.handleRemoteException(e);
                }
            }
        }
        
        // Here the row list is handed to the table model before the node is marked populated.
        m_tableModel.setItemList(m_childItems);
        _setPopulated(true);
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildNode
     */
    public NodeInterface addChildNode(Object object)
    {
        // Sets no icon; each caller in _populateNode sets the icon on the returned node.
        CMetadata meta = (CMetadata)object;
        GenericMetaNode node = new GenericMetaNode(getPlugin(), meta);
        m_childNodes.add(node);
        node.setParent(this);
        return node;
    }

    /**
     * @see com.ralnoro.plugins.common.GenericParentNode#addChildItem
     * 
     * The Measure table and child nodes are populated in the
     * _populateNode() method.
     */
    public Object addChildItem(Object object)
    {
        return null;
    }   
}
