/*
 * Presents a spawned-server client as a console element. The node and server handle passed to the
 * constructor are kept for the object's life. The element's name reads and writes the server's
 * user, and the property tabs are rebuilt around the same handle on each request.
 */
package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.console.plugins.servers.visuals.SpawnedServerGeneralPanel;
import com.ralnoro.management.servers.ConnectSpawnedServerInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;

/**
 * The item for a spawned server client
 */
public class ConnectSpawnedServerItem implements ElementInterface {
	private NodeInterface m_node = null;

	private ConnectSpawnedServerInterface m_spawnedServer = null;
	
	/**
	 * Constructor
	 * @param node
	 * @param spawnedServer
	 */
	public ConnectSpawnedServerItem(NodeInterface node,ConnectSpawnedServerInterface spawnedServer) {
		m_node = node;
		m_spawnedServer=spawnedServer;
	}

	/**
	 * Builds a new list with one fresh general panel on every call, each panel bound to the stored
	 * server handle.
	 */
	public List getPropertyTabs() {
		java.util.ArrayList list = new java.util.ArrayList();
		// create general ui panel
		SpawnedServerGeneralPanel panel = new SpawnedServerGeneralPanel(m_spawnedServer);
		// add to list
		list.add(panel);
		return list;
	}

	@Override
	public Icon getIcon(int size) {
		// Uses the shared client icon at the requested size, whatever the server's state.
		return IconUtil.getClientIcon(size);
	}

	public NodeInterface getNode() {
		return m_node;
	}

	@Override
	public String getName() {
		// The displayed name is the server's user, so renaming through setName changes that user
		// directly.
		return m_spawnedServer.getUser();
	}

	public void setName(String name) {
		m_spawnedServer.setUser(name);
	}
	
	public void delete() {
		
	}
	
	public void persist() {
		
	}

    public Root getMetadataObject() {
        return(null);
    }

	public ConnectSpawnedServerInterface getSpawnedServer() {
		return m_spawnedServer;
	}
	
}
