/*
 * Wraps a grid server node as a console element paired with a navigation node. Name reads and
 * writes go straight to the server node, while delete, persist, icon, metadata and property tabs
 * do nothing or return null.
 */
package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;

public class GridServerItem implements ElementInterface {

    protected NodeInterface m_node;

    protected GridServerNode m_server;

    public GridServerItem(NodeInterface node, GridServerNode server) {
        m_node = node;
        m_server = server;
    }

    public void delete() {
    }

    public Icon getIcon(int direction) {
        return null;
    }

    public Root getMetadataObject() {
        return null;
    }

    public String getName() {
        return m_server.getName();
    }

    public GridServerNode getServer() {
        return m_server;
    }

    public NodeInterface getNode() {
        return m_node;
    }

    public List getPropertyTabs() {
        return null;
    }

    public void persist() {
    }

    /**
     * Renaming the item renames the server node itself, so every holder of that node sees the new
     * name.
     */
    public void setName(String strName) {
        m_server.setName(strName);
    }

}
