package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/**
 * ServerContextNode is a class used to create an application server as
 * a node in the tree
 */
public class ServerContextNode extends ServerNode
{
    /**
     * Creates a new instance of ServerContextNode.
     *
     * @param parentPlugin parent plugin
     * @param server server object
     */
    public ServerContextNode(PluginNavigationInterface parentPlugin, Server server)
    {
        super(parentPlugin, server, CHILD_SERVER);
    }
    
    /**
     * Get an icon to display in a tree
     *
     * @param iconSize
     * @return Icon
     */
    public Icon getIcon(int iconSize)
    {
        return IconUtil.getApplicationServerIcon(iconSize);
    }
    
    /**
     * This plugin does not support ListView, so return null
     *
     * @return null
     */
    public TableModelInterface getListViewData()
    {
        return null;
    }
    
    /**
     * Add a server object as a node to the display tree
     * @param server object
     * @return server node
     */
    public LogicalServerNode addLogicalServerNode(Server server)
    {
        LogicalServerNode serverNode =
            new LogicalServerNode(getPlugin(), server);
        
        // Inserting at size-1 keeps the tree index equal to the index in the inherited node list.
        m_serverNodesList.add(serverNode);
        insert(serverNode, m_serverNodesList.size()- 1);
        serverNode.setParent(this);
        return serverNode;
    }
    
    /**
     * Add a server object as a list item to the node list
     * @param server object
     * @return server item
     */
    public LogicalServerItem addLogicalServerItem(Server server)
    {
        LogicalServerItem serverItem =
            new LogicalServerItem(this, server);
        
        m_serverItemsList.add(serverItem);
        return serverItem;
    }
    
    /**
     * Create a list of action to be added to a context menu
     *
     * @return List of actions
     */
    public List getContextMenuActions()
    {
        // A new list on every call, so getToolBarActions can remove from it without affecting the
        // menu.
        List contextMenuActionsList
            = new Vector();

        AddAppServerComponentAction addComponent =
            new AddAppServerComponentAction(this, m_server.getContext());

        DeleteAction delete =
            new DeleteAction(this, m_server.getContext());
        
        contextMenuActionsList.add(addComponent);
        // Null is the menu separator.
        contextMenuActionsList.add(null);
        contextMenuActionsList.add(delete);
        
        return contextMenuActionsList;
    }
    
    
    /**
     * Create a list of action to be added to the tool bar
     *
     * @return List of actions
     */
    public List getToolBarActions()
    {
        // List.remove(null) removes only the first null, which is enough because this menu has a
        // single separator.
        List contextMenuActionsList
            = getContextMenuActions();
        
        // remove the separator (null) as we dont use it in the toolbar
        contextMenuActionsList.remove(null);
        
        return contextMenuActionsList;
    }
    
    /**
     * Populates the servers collection
     */
    protected void _populateNode()
    {
        // The cursor is reset after the catch blocks, so it is restored on MdException and
        // RemoteException as well.
        Workspace.getWorkspace().setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try
        {
            List list = getServer().getDeployedComponent().getUsingComponents(true);
            
            for (int i =0; i < list.size(); i++)
            {
                // Assumes every using component of the context is a LogicalServer; anything else
                // throws ClassCastException.
                LogicalServer ls = (LogicalServer)list.get(i);
                // create server wrapper object
                Server newServer =
                    new Server((MdObjectStore) ls.getObjectStore(), getContext(), ls);
                // add the server to the logical servers node
                addLogicalServerNode(newServer);
                addLogicalServerItem(newServer);
            }
        }
        catch (MdException e)
        {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        catch (RemoteException e)
        {
            Workspace.getDefaultLogger().error(e.getLocalizedMessage());
        }
        
        Workspace.getWorkspace().setCursor(
            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }
    
    public void dispose()
    {
        // Releases this node first, then the logical server nodes under it; the list itself is not
        // cleared.
        super.dispose();
        
        disposeServerNodes();
    }
    
    private void disposeServerNodes()
    {
        List lstServerNodes = this.getServerNodesList();
        
        if (lstServerNodes != null)
        {
            for (int nodeIndex = 0; nodeIndex < lstServerNodes.size(); nodeIndex++)
            {
                ServerNode node = (ServerNode) lstServerNodes.get(nodeIndex);
                node.dispose();
            }
        }
    }    
}
