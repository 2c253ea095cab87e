package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.mgmt.visuals.Server;

/**
 * ServerComponentItem is a class used to create a server as a
 * list item
 */
public class ServerComponentItem extends ServerItem
{

    /**
     * Creates a new instance of ServerComponentItem.
     *
     * @param rootNode parent node
     * @param server server object
     */
    public ServerComponentItem(NodeInterface rootNode, Server server)
    {
        // Adds nothing to ServerItem, so the icon is the server icon, or the spawner icon for
        // spawner class identifiers.
        super(rootNode, server);
    }
}
