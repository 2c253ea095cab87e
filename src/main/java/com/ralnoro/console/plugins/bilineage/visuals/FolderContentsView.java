package com.ralnoro.console.plugins.bilineage.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.bilineage.FolderNode;
import com.ralnoro.metadata.remote.Root;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class will display a list of objects and subfolders that are contained within a folder.
 */
public class FolderContentsView implements CustomViewInterface {

    private NodeInterface m_node = null;
    private List objectsList = null;
    private List foldersList = null;

    private JPanel mainPanel = new JPanel();

    private CustomTable mainTable = null;

    /**
     * folders and objects must be non-null. layoutPanel reads these fields, so they are assigned
     * before it runs.
     */
    public FolderContentsView(NodeInterface node, java.util.Vector folders, java.util.Vector objects)
            throws java.rmi.RemoteException {

        m_node = node;
        objectsList = objects;
        foldersList = folders;

        layoutPanel();

    }

    // interface methods
    public Component getComponent() {
        return mainPanel;
    }

    /**
     * This view contributes no context menu or toolbar actions, and pluginChange ignores every
     * event.
     */
    public List getContextMenuActions() {
        return null;
    }

    public NodeInterface getNode() {
        return m_node;
    }

    public List getToolBarActions() {
        return null;
    }

    public void pluginChange(PluginChangeEvent evt) {

    }

    // custom methods

    private void layoutPanel() throws java.rmi.RemoteException {

        mainPanel.setLayout(new GridBagLayout());
        int ypos = 0;

        java.util.Vector elements = new java.util.Vector();

        // add list of folders to vector of folder elements
        for (int i = 0; i < foldersList.size(); i++) {
            elements.add(new FolderElement((FolderNode) foldersList.get(i), 0));

        }

        // add list of objects to vector of metadata elements
        for (int i = 0; i < objectsList.size(); i++) {
            elements.add(new MetadataElement((Root) objectsList.get(i), 0));

        }

        // create table from vector
        CustomTableModel tableModel = new CustomTableModel(elements, FolderElement.class, 0);
        mainTable = new CustomTable(tableModel);

        // add the table to the main panel
        mainPanel.add(new JScrollPane(mainTable), new GridBagConstraints(0, ypos, 3, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        ypos++;

    }

}
