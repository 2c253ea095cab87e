/*
 * ServerItem wraps a Server so that it can be shown as a list entry. It reads the name,
 * description, host and icon through the Server's deployed component, and builds the property tabs
 * from a separate editable copy. Remote failures are logged, and the getters then return null or
 * an empty string rather than throwing. getMetadataObject and getPropertyTabs share m_editableDC,
 * and each getPropertyTabs call replaces it with a fresh copy. The tabs edit a second Server
 * wrapper around that copy, never m_server itself.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.wadmin.visuals.JOMANotesTab;
import com.ralnoro.wadmin.visuals.WAExtAttrPropertyTab;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.ConnectSpawnerServersView;
import com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView;
import com.ralnoro.workspace.mgmt.visuals.OLAPSchemaView;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerPropertyView;
import com.ralnoro.workspace.mgmt.visuals.SpawnerServersView;
import com.ralnoro.workspace.mgmt.visuals.TransformPropertyView;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * ServerItem is a wrapper class for server metadata objects when they appear
 * in a list view.
 * 
 */
public class ServerItem implements ElementInterface
{

    /**
     * The resource bundle used by this class.
     */
    protected static final WAdminResource m_bundle =
        new WAdminResource(ServerItem.class);
    
    /**
     * The owning node; getContext only derives a context when this is a RootNode or a ServerNode.
     */
    protected NodeInterface m_rootNode;
    protected Server m_server;
    /**
     * Editable copy of the deployed component; it stays null until getMetadataObject or
     * getPropertyTabs creates one.
     */
    protected Root m_editableDC;
    
    /**
     * Creates a new instance of ServerItem.
     */
    public ServerItem(NodeInterface rootNode, Server server)
    {
        m_rootNode = rootNode;
        m_server = server;
    }
    
    /**
     * Get the server name
     *
     * @return server name
     */
    public String getName()
    {
        try
        {
            // When the remote call fails, the result is null after logging, so callers must handle
            // a null name.
            return m_server.getDeployedComponent().getName();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return null;
        }
    }
    
    /**
     * Set the server name
     *
     * @param strName server name
     */
    public void setName(String strName)
    {
        try
        {
            // A RemoteException is only logged, so the caller cannot tell whether the rename
            // reached the deployed component.
            m_server.getDeployedComponent().setName(strName, 1);
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
    }
    
    /**
     * Get the wrapper server object
     *
     * @return Server object
     */
    public Server getServer()
    {
        return m_server;
    }
    
    /**
     * Get an icon to display in a list item view
     *
     * @param iconSize
     * @return Icon
     */
    public Icon getIcon(int iconSize)
    {
        // Starts from the generic server icon and swaps to the spawner icon only when the class
        // identifier matches either spawner type, ignoring case; on a RemoteException the generic
        // icon is kept.
        Icon icon = IconUtil.getServerIcon(iconSize);
        try 
        {
            if (getServer().getDeployedComponent().getClassIdentifier().equalsIgnoreCase("IOM Spawner") ||
                getServer().getDeployedComponent().getClassIdentifier().equalsIgnoreCase("Connect Spawner"))
            {
                icon = IconUtil.getSpawnerIcon(iconSize);
            }
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
        }
        return icon;
    }
    
    /**
     * Get the parent node
     *
     * @return node interface object
     */
    public NodeInterface getNode()
    {
        return m_rootNode;
    }
    
    /**
     * Get a wrapper metadata object
     *
     * @return metadata object
     */
    public Root getMetadataObject()
    {
        // The copy is created lazily, and later calls return the same copy until getPropertyTabs
        // overwrites the field.
        if (m_editableDC == null)
            m_editableDC = Server.createNewEditableObject(m_server.getDeployedComponent());
        return m_editableDC;
    }
    
    /**
     * Get the server description
     *
     * @return the description
     */
    public String getDesc()
    {
        try
        {
            return m_server.getDeployedComponent().getDesc();
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return null;
        }
    }
    
    /**
     * Get the server connection
     *
     * @return the connection
     */
    public String getConnection()
    {
        // The connection column is always blank for these items.
        return "";
    }
    
    /**
     * Get the server host
     *
     * @return name of the associated machine
     */
    public String getHost()
    {
        try
        {
            // A missing machine and either exception both yield an empty string, so the host
            // column never gets null.
            if (m_server.getDeployedComponent().getAssociatedMachine() == null)
                return "";
            else
                return m_server.getDeployedComponent().getAssociatedMachine().getName();
        }
        catch (MdException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return "";
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            return "";
        }
    }
    
    /**
     * Persist any property changes back to the metadata repository
     */
    public void persist()
    {
    }
    
    public void delete()
    {
    }
    
    /**
     * Get a string path of the context
     *
     * @return context path
     */
    public String getContext()
    {
        // Stays empty when the parent is neither node type; RootNode.getContext itself can return
        // null after a RemoteException.
        String strContext = "";
        if (m_rootNode instanceof RootNode)
            strContext = ((RootNode) m_rootNode).getContext();
        if (m_rootNode instanceof ServerNode)
            strContext = ((ServerNode) m_rootNode).getContext();
        
        return strContext;
    }
    
    public List getPropertyTabs()
    {
        try
        {
            // Every call makes a new editable copy and stores it in m_editableDC, discarding any
            // copy handed out earlier by getMetadataObject.
            DeployedComponent depComp = (DeployedComponent)
                Server.createNewEditableObject(m_server.getDeployedComponent());
            
            // create a local copy of the Root metadata object
            m_editableDC = depComp;
            
            // create a new copy of the server wrapper object with the
            // local copy of the deployed component passed into it
            Server server = new Server((MdObjectStore)depComp.getObjectStore(),
                m_server.getContext(), depComp);
            
            // All candidate views are built up front against the copy's wrapper; the checks below
            // decide which of them are actually added.
            GeneralPropertyView pvGeneral = new GeneralPropertyView(server, 1);
            ServerPropertyView pvServer = new ServerPropertyView(server, 1);
            TransformPropertyView pvTransformInit =
                new TransformPropertyView(server, 1);
            pvTransformInit.setName(m_bundle.getString("ServerNode.TransformType.Init.txt"));
            SpawnerServersView pvSpawnFailover =
                new SpawnerServersView(server, 1);
            ConnectSpawnerServersView pvConnectSpawnFailover =
                new ConnectSpawnerServersView(server, 1);
            OLAPSchemaView pvOlapSchema =
                new OLAPSchemaView(server, 1);
            JOMANotesTab pvNotes = new JOMANotesTab(depComp);
            WAExtAttrPropertyTab pvExtAttributes = new WAExtAttrPropertyTab(depComp);
            pvNotes.setName(m_bundle.getString("Common.NotesTab.txt"));
            pvExtAttributes.setName(m_bundle.getString("Common.ExtAttrTab.txt"));
            
            // Tabs appear in insertion order: General and Server, then spawner, connect-spawner or
            // OLAP tabs as they apply, then Notes and Extended Attributes last.
            ArrayList propertyTabsList = new ArrayList();
            
            propertyTabsList.add(pvGeneral);
            propertyTabsList.add(pvServer);
            
            try
            {
                // if it is a spawner, then additional pages are required
                if (depComp.getClassIdentifier().equals("IOM Spawner"))
                {
                    // For an IOM Spawner whose init-process list exists but is empty, an
                    // Initialization transformation is created in the copy's store and appended.
                    // The init tab therefore always has a transformation to edit, and a null list
                    // is left untouched.
                    List initList = depComp.getInitProcesses();
                    if ((initList != null) && (initList.size() == 0))
                    {
                        Transformation tran = (Transformation)
                            Workspace.getMdFactory().createComplexMetadataObject(server.getStore(),
                            null, "Initialization", "Transformation",
                            server.getContext().substring(9), null);
                        tran.setTransformRole("Initialization", 1);
                        initList.add(tran);
                    }
                    propertyTabsList.add(pvTransformInit);
                    propertyTabsList.add(pvSpawnFailover);
                }
            }
            catch (MdException exc)
            {
                // A failure here is reported or logged and the method carries on, so the two
                // spawner tabs may be missing while the remaining tabs are still returned.
                MessageUtil.displayMetadataExceptionMessage(exc,
                    "Accessing");
            }
            catch (RemoteException exc)
            {
                Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            }
            
            if (depComp instanceof ServerComponent &&
                depComp.getClassIdentifier().equals("Connect Spawner"))
            {
                // Only components whose class identifier equals "Connect Spawner" exactly get the
                // connect-spawner failover tab.
                propertyTabsList.add(pvConnectSpawnFailover);
            }

            if (depComp instanceof ServerContext ||
                depComp instanceof LogicalServer)
            {
                if (depComp instanceof ServerContext)
                {
                    boolean bOlapServer = false;
                    try
                    {
                        // Each using component is cast to LogicalServer, and the scan stops at the
                        // first one carrying the class identifier below. If an exception occurs
                        // before a match, bOlapServer stays false and no OLAP tab is added.
                        List usingComps = depComp.getUsingComponents();
                        for (int indx = 0; indx < usingComps.size(); indx++)
                        {
                            LogicalServer ls = (LogicalServer) usingComps.get(indx);
                            if (ls.getClassIdentifier().equalsIgnoreCase("f3f46472-1e31-11d5-87c2-00c04f38f9f6"))
                            {
                                bOlapServer = true;
                                break;
                            }
                        }
                    }
                    catch (MdException exc)
                    {
                        MessageUtil.displayMetadataExceptionMessage(exc,
                            "Accessing");
                    }
                    catch (RemoteException exc)
                    {
                        Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
                    }
                    if (bOlapServer)
                        propertyTabsList.add(pvOlapSchema);
                }
                
                // Logical servers lose the Server tab again. For a LogicalServer the result is
                // General, Notes, Extended Attributes; for a ServerContext with a matching using
                // component it is General, Server, OLAP Schema, Notes, Extended Attributes.
                if (depComp instanceof LogicalServer)
                    propertyTabsList.remove(pvServer);

                propertyTabsList.add(pvNotes);
                propertyTabsList.add(pvExtAttributes);
            }
            else
            {
                // Components that are neither kind also end with Notes and Extended Attributes,
                // after General, Server and any spawner tabs.
                propertyTabsList.add(pvNotes);
                propertyTabsList.add(pvExtAttributes);
            }
            
            return propertyTabsList;
        }
        catch (RemoteException exc)
        {
            Workspace.getDefaultLogger().error(exc.getLocalizedMessage());
            // A RemoteException outside the inner handlers returns null instead of a partial tab
            // list.
            return null;
        }
    }
}
