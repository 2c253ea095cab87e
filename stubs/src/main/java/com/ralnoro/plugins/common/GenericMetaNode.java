// Stand-in for the vendor's plug-in common library: a tree node for one metadata object (name, icons, property tabs, factory events).
package com.ralnoro.plugins.common;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdFactoryEvent;
import com.ralnoro.metadata.remote.MdFactoryListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

public class GenericMetaNode extends AbstractNode implements MdFactoryListener
{
    private static WAdminResource bundle = new WAdminResource(GenericMetaNode.class);

    protected CMetadata m_metaobj = null;
    protected Root m_editableMdObj = null;
    protected Vector m_propertyTabs = new Vector();
    protected Icon m_icon = null;
    protected Icon m_expandedIcon = null;
    protected Icon m_collapsedIcon = null;
    protected String m_fqid = null;

    public GenericMetaNode(PluginNavigationInterface plugin)
    {
        super(plugin);
    }

    public GenericMetaNode(PluginNavigationInterface plugin, String name)
    {
        super(plugin, name);
    }

    public GenericMetaNode(PluginNavigationInterface plugin, CMetadata metaobj)
    {
        super(plugin);
        setMetadataObject(metaobj);
    }

    /** The node's own name, else the metadata object's name. */
    public String getName()
    {
        if (m_strName != null || m_metaobj == null)
            return m_strName;
        try
        {
            return m_metaobj.getName();
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
            return "";
        }
    }

    public Root getMetadataObject()
    {
        return (Root) m_metaobj;
    }

    public void setMetadataObject(CMetadata metaobj)
    {
        m_metaobj = metaobj;
        try
        {
            _setFQID(metaobj == null ? null : metaobj.getFQID());
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }

    public String getFQID()
    {
        return m_fqid;
    }

    protected void _setFQID(String fqid)
    {
        m_fqid = fqid;
    }

    public void setIcon(Icon icon)
    {
        m_icon = icon;
    }

    public void setExpandedIcon(Icon icon)
    {
        m_expandedIcon = icon;
    }

    public void setCollapsedIcon(Icon icon)
    {
        m_collapsedIcon = icon;
    }

    public Icon getIcon(int size)
    {
        return m_icon;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public boolean getAllowsChildren()
    {
        return false;
    }

    public TableModelInterface getListViewData()
    {
        return null;
    }

    public List getContextMenuActions()
    {
        return new ArrayList(0);
    }

    public List getToolBarActions()
    {
        return new ArrayList(0);
    }

    public void refresh()
    {
    }

    /** Whether the console builds its standard property sheet for this node. */
    public Boolean displaysSASMCProperties()
    {
        return Boolean.TRUE;
    }

    public void removeFromParent()
    {
        if (m_parent != null)
            m_parent.remove(this);
    }

    /** Builds an editable copy of the metadata object, then the tabs, and returns them. */
    public List getPropertyTabs()
    {
        _buildNewEditableObject();
        _buildPropertyTabs();
        return m_propertyTabs;
    }

    /**
     * The tabs edit the node's own object: the console's property dialog writes that object on OK,
     * and leaves it untouched on Cancel (tabs change their object only when saved).
     */
    protected void _buildNewEditableObject()
    {
        m_editableMdObj = (Root) m_metaobj;
    }

    protected void _buildPropertyTabs()
    {
        m_propertyTabs.clear();
        if (m_editableMdObj == null)
            return;
        WAPropertyTab general = new WAGeneralPropertyTab(m_editableMdObj);
        general.setName(bundle.getString("GenericMetaNode.General.txt"));
        m_propertyTabs.add(general);
    }

    /** Tells the plug-in's listeners that this node was removed (0), inserted (1) or changed (2). */
    public void fireNodeChangeEvent(int type)
    {
        NodeInterface parent = (NodeInterface) getParent();
        if (parent == null || m_plugin == null)
            return;
        List pairs = new Vector(1);
        pairs.add(new IntObjPair(parent.getIndex(this), this));
        m_plugin.firePluginChange(type, parent, pairs);
    }

    /** Hook for each object created in the factory. */
    protected void _processNewObjId(String id)
    {
    }

    public void MdObjectsCreated(MdFactoryEvent e) throws RemoteException
    {
        String[] ids = e.getObjectIDs();
        for (int i = 0; i < ids.length; i++)
            _processNewObjId(ids[i]);
    }

    public void MdObjectsDeleted(MdFactoryEvent e) throws RemoteException
    {
    }

    /** A modified object that is this node's object marks the node changed. */
    public void MdObjectsModified(MdFactoryEvent e) throws RemoteException
    {
        if (m_fqid != null && Arrays.asList(e.getObjectIDs()).contains(m_fqid))
            fireNodeChangeEvent(2);
    }
}
