package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.common.GeneralTableItemInterface;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * MetadataTypeNode displays the metadata objects of a particular type.
 */
public class MetadataTypeNode extends GenericParentNode implements GeneralTableItemInterface
{
    /**
     * The metadata type name; besides setting the display name, it is used to build a class name
     * in _processNewObjId.
     */
    private String m_MdType;
    private String m_desc;

    /**
     * Creates a node for the given metadata type and registers it
     * as a console and metadata factory listener.
     *
     * @param   plugin                          Plugin to use
     * @param   mdType                          Metadata type
     * @param   desc                      Type description
     *
     */
    public MetadataTypeNode(PluginNavigationInterface plugin, String mdType, String desc)
    {
        super(plugin);
        setMetadataType(mdType);
        setDesc(desc);

        // Registers this node for console changes and metadata factory events. If the factory call
        // fails, the workspace handles the RemoteException and the node is still built.
        plugin.getConsole().addConsoleListener(this);
        try
        {
            Workspace.getMdFactory().addMdFactoryListener(this);
        }
        catch (RemoteException e)
        {
            Workspace.handleRemoteException(e);
        }
    }
    /**
     * Signals that SAS MC Properties should not be extracted
     * for this node
     */
    public Boolean displaysSASMCProperties()
    {
        return Boolean.FALSE;
    }
    
    /**
     * Sets the Metadata Type that this class displays
     */
    public void setMetadataType(String mdType)
    {
        m_MdType = mdType;
        // The type becomes the display name only when no name is set yet. A later call with
        // another type leaves an existing name as it is.
        if (getName() == null || getName().length() == 0)
            setName(mdType);
    }


    /**
     * Gets the metadata type
     */
    public String getMetadataType()
    {
        return m_MdType;
    }

 

    /**
     * Sets the node description
     *
     * @param   desc                    the desc
     *
     */
    public void setDesc(String desc)
    {
        m_desc = desc;
    }


    /**
     * Gets the node description
     */
    public String getDesc()
    {
        return m_desc;
    }
    
    protected static String m_meta_package = "com.ralnoro.metadata.";
    private static WAdminResource mtn_bundle = new WAdminResource(MetadataTypeNode.class);

    /**
     * Populates the node with the metadata objects of this node's type
     * from the default repository.
     */
    protected void _populateNode()
   {
        
        // Without a default repository there is nothing to query. Returning before _setPopulated
        // leaves the node unpopulated, so a later call can try again.
        if ((getPlugin().getConsole().getDefaultRepository() == null))
        {
            return;
        }

        // The query template is the type placed between two bundle strings, e.g. type "Cube" gives
        // part1 + "Cube " + part2.
        String strTemplate = mtn_bundle.getString("MetadataTypeNode.Template.part1.notrans") + m_MdType + " " +
        mtn_bundle.getString("MetadataTypeNode.Template.part2.notrans");

        List metaObjs = null;
        try
        {   
            metaObjs = UMMetadataWrapper.retrieve(RootNode.getObjectStore(), m_MdType, strTemplate, "",
                                                  getPlugin().getConsole().getDefaultRepository().getFQID(), true, false);
        }
        catch (RemoteException e)
        {
            // A failed retrieve is reported and leaves the node unpopulated, so a later call can
            // try again.
            Workspace.handleRemoteException(e);
            return;
        }
        if(metaObjs != null && metaObjs.size()>0)
        {
            Iterator metaIter = metaObjs.iterator();

            while(metaIter.hasNext())
            {
                CMetadata currMeta = (CMetadata)metaIter.next();
                // Each object yields both a tree node and a table row, so the two views keep the
                // same length and order.
                addChildNode(currMeta);
                addChildItem(currMeta);
            }
        }

        _setPopulated(true);
    }


    /**
     * Adds a child node for the given metadata object
     */
    public NodeInterface addChildNode(Object metaObj)
    {
        GenericMetaNode mdNode = new GenericMetaNode(getPlugin(), (CMetadata)metaObj);
        m_childNodes.add(mdNode);
        mdNode.setParent(this);
        return mdNode;
    }

    /**
     * Adds a table item for the given metadata object
     */
    public Object addChildItem(Object meta)
    {
        UMMetadataWrapper metaItem = new UMMetadataWrapper((Root)meta);
        metaItem.setNode(this);
        m_tableModel.getTableData().add(metaItem);
        return metaItem;
    }

    /**
     * Passes the console change on only when this node
     * has no parent.
     *
     * @param event ConsoleChangeEvent
     */
    public void consoleChange(ConsoleChangeEvent event)
    {
        // Only a top-level node passes console changes to the base class; a nested node ignores
        // them.
        if( getParent() == null)
        {
            super.consoleChange(event);
        }
    }

    /**
     * Gets the parent node
     *
     */
    public NodeInterface getNode()
    {
        return (NodeInterface)getParent();
    }

   /**
    * Deletes the node ( a no-op )
    *
    */
   public void delete()
   {
   }

    /**
      * Persists the node ( a no-op )
      *
      */
    public void persist()
    {
    }

    /**
     * Processes newly created objects
     * @param id The new object Id to be added
     * 
     */
    protected void _processNewObjId(String id)
    {
        CMetadata newMeta = null;
        try
        {
            newMeta = Workspace.getMdFactory().getStore().getObject(id);
        }
        catch (RemoteException e1)
        {
                Workspace.handleRemoteException(e1);
        }

        // An id the store cannot resolve, or a failed lookup, ends here with no change.
        if (newMeta == null)
        {
            return;
        }

        try
        {
            // The type name is turned into a class name by prefix, e.g. "Cube" gives
            // "com.ralnoro.metadata.Cube". isInstance also lets subtypes match. If no such class
            // loads, the new object is ignored.
            Class TypeClass = Class.forName( m_meta_package + m_MdType );
            // Only a populated node takes the object here. An unpopulated node fetches all objects
            // of its type on its first population, so adding it now would list it twice.
            if (TypeClass.isInstance( newMeta ) && _isPopulated())
            {

                addChildItem(newMeta);
                GenericMetaNode newNode = (GenericMetaNode)addChildNode(newMeta);
                // The change event carries the new node and its index among the children, as a
                // one-element list.
                int indexAdded = getIndex(newNode);
                List childList = new Vector();
                IntObjPair ioPair = new IntObjPair(indexAdded, newNode);
                childList.add(ioPair);
                getPlugin().firePluginChange(1, this,
                                                          childList);
            }
        } 
        
        catch (ClassNotFoundException e)
        {
            return;
        }

    }

}
