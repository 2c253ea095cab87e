package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.workspace.mgmt.visuals.Server;

import javax.swing.Icon;

/**
 * ServerContextItem is a class used to create an application server as a
 * list item
 */
public class ServerContextItem extends ServerItem
{
    /**
     * Creates a new instance of ServerContextItem.
     *
     * @param rootNode parent node
     * @param server server object
     */
    public ServerContextItem(NodeInterface rootNode, Server server)
    {
        super(rootNode, server);
    }
    
    /**
     * Get an icon to display in a list item view
     *
     * @param iconSize
     * @return Icon
     */
    public Icon getIcon(int iconSize)
    {
        // Always the application server icon. It skips the spawner check in ServerItem.getIcon, so
        // no remote call is made here.
        return IconUtil.getApplicationServerIcon(iconSize);
    }
}
