// Stand-in for the vendor's plug-in common library: a list row for one metadata object, and the query helper that reads objects of a type.
package com.ralnoro.plugins.common.util;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIHandle;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.GeneralTableItemInterface;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class UMMetadataWrapper implements GeneralTableItemInterface
{
    /** OMI flags: get metadata, all simple attributes, template. */
    private static final int OMI_FLAGS = MdOMIHandle.OMI_GET_METADATA | MdOMIHandle.OMI_ALL_SIMPLE | MdOMIHandle.OMI_TEMPLATE;
    private static final int OMI_XMLSELECT = 128;
    private static final int OMI_INCLUDE_SUBTYPES = 16;

    protected Root m_metaobj;
    protected Icon m_icon;
    protected NodeInterface m_node;

    public UMMetadataWrapper(Root metaobj)
    {
        m_metaobj = metaobj;
    }

    /**
     * The objects of a type in a repository. The template and the XMLSELECT filter (either may be
     * empty) go into the request's options; includeSubtypes also returns objects of the type's
     * subtypes. A failed request gives an empty list.
     */
    public static List retrieve(MdStore store, String type, String template, String select,
        String reposFQID, boolean includeSubtypes, boolean unused) throws RemoteException
    {
        int flags = OMI_FLAGS;
        String options = template == null ? "" : template;
        if (select != null && select.length() > 0)
        {
            flags |= OMI_XMLSELECT;
            options = select + options;
        }
        if (includeSubtypes)
            flags |= OMI_INCLUDE_SUBTYPES;
        try
        {
            return Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store, reposFQID, type, flags, options);
        }
        catch (MdException e)
        {
            Workspace.getDefaultLogger().error(e.getMessage());
            return new ArrayList(0);
        }
    }

    public Root getMetadataObject()
    {
        return m_metaobj;
    }

    public void setIcon(Icon icon)
    {
        m_icon = icon;
    }

    public Icon getIcon(int size)
    {
        return m_icon;
    }

    public void setNode(NodeInterface node)
    {
        m_node = node;
    }

    public NodeInterface getNode()
    {
        return m_node;
    }

    public String getName()
    {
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

    public void setName(String name)
    {
        try
        {
            m_metaobj.setName(name);
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }

    public String getDesc()
    {
        try
        {
            String desc = m_metaobj.getDesc();
            return desc == null ? "" : desc;
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
            return "";
        }
    }

    /** The node's tabs when the row stands for a node; otherwise the console's standard tabs. */
    public List getPropertyTabs()
    {
        return m_node instanceof com.ralnoro.plugins.common.GenericMetaNode && m_node.getMetadataObject() == m_metaobj
            ? m_node.getPropertyTabs() : null;
    }

    public void delete()
    {
        try
        {
            Workspace.getMdFactory().deleteMetadataObject(m_metaobj);
        }
        catch (MdException e)
        {
            Workspace.getDefaultLogger().error(e.getMessage());
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }

    public void persist()
    {
        try
        {
            m_metaobj.updateMetadataAll();
        }
        catch (MdException e)
        {
            Workspace.getDefaultLogger().error(e.getMessage());
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }
}
