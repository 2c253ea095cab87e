/*
 * Represents the project repositories folder as a console element, giving it the same localized
 * name as its tree node and linking back to that node. Renaming, deleting and persisting do
 * nothing, and the icon, metadata object and property tabs are all returned as null.
 */
package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;

import javax.swing.Icon;

public class ProjectReposItem implements ElementInterface{
    protected static final WAdminResource bundle = new WAdminResource(ProjectReposItem.class);
    protected ConsoleInterface m_console;

    protected NodeInterface m_node;
    protected MdObjectStore m_objectStore = null;

    /**
     * Constructs a project repository item and stores the plug-in's console. 
     * @param node 
     */
    public ProjectReposItem(NodeInterface node)
    {
        m_node = node;
        // The console is taken from the node's plugin, so the node must already belong to a plugin
        // when this item is constructed.
        m_console = m_node.getPlugin().getConsole();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.ElementInterface#getName()
     */
    public String getName()
    {
        return bundle.getString("ProjectReposNode.Name.txt");
    }

    public void setName(String name)
    {
    }

    public void delete()
    {
    }

    public void persist()
    {
    }

    public Icon getIcon(int size)
    {
        return null;
    }

    public NodeInterface getNode()
    {
        return m_node;
    }

    public Root getMetadataObject()
    {
        return null;
    }

    public List getPropertyTabs()
    {
        return null;
    }

}
