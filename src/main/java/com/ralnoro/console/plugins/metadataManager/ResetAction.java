package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Refreshes one or more metadata server nodes, then tells the plugin which children of the parent
 * node changed.
 */
public class ResetAction extends AbstractAction {

    private static final long serialVersionUID = 9200000001L;
    protected static WAdminResource bundle = new WAdminResource(ResetAction.class);

    protected Vector m_nodes;
    protected NodeInterface m_parentNode;
    protected PluginNavigationInterface m_plugin;
    protected ElementInterface[] m_items;

    /** 
     * Creates a new instance of ResetAction to be added to the context menu
     * for a single node.
     * @param node - The node whose server is being refreshed.
     */
    public ResetAction(MDServerNode node) {
        _initialize();
        m_nodes.add(node);
        // The parent is used in onReset to find the node's child index.
        m_parentNode = (NodeInterface)node.getParent();
        m_plugin = node.getPlugin();
    }

    /**
     * Creates a new instance of ResetAction to be added to a context menu
     * for one or more node items.
     * @param elements - The item(s) whose node needs refreshing.
     */
    public ResetAction(ElementInterface[] elements) {
        // elements must be non-empty. The parent and plugin come from the first element, so all
        // elements are assumed to share that parent. Each corresponding node is later cast to
        // MDServerNode.
        _initialize();
        for (int i = 0; i < elements.length; i++) {
            m_nodes.add(ActionUtil.getCorrespondingNode(elements[i]));
        }
        m_parentNode = elements[0].getNode();
        m_plugin = m_parentNode.getPlugin();
    }

    protected void _initialize() {
        MnemonicModel.setActionTextAndMnemonic(this, bundle.getString("ResetAction.txt"), null, null);
        m_nodes = new Vector(1);
    }

    /** 
     * Reset/Refresh the node(s).  Refetch the metadata and refresh the nodes.
     */
    public void onReset() {
        List childList = new Vector(1);
        
        // Disconnected servers are skipped without a message and left out of childList.
        for (int i = 0; i < m_nodes.size(); i++) {
            MDServerNode node = (MDServerNode)m_nodes.get(i);
            MetadataServer server = node.getServer();
            if (server.isConnected()) {
                try {
                    // Set AWT wait cursor
                    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // refreshServer runs before the index lookup, so a server whose refresh throws
                    // is not added to childList.
                    server.refreshServer();
                    int childIndex = m_parentNode.getIndex(node);
                    IntObjPair ioPair = new IntObjPair(childIndex, node);
                    childList.add(ioPair);

                    // For SMC servers, notify the console of the change.
                    if (server.isSMCServer()) {
                        MainConsole console = (MainConsole)m_plugin.getConsole();
                        // Only SMC servers raise console change 7. The others rely on the plugin
                        // events fired below.
                        console.fireConsoleChange(7);
                    }

                    // Reset cursor to the default cursor
                    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                catch (Exception e) {
                    // Reset cursor to the default cursor
                    Workspace.getWorkspace().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // The cursor is reset here too because a failure skips the reset in the try
                    // block. A null message falls back to a generic text naming the server.
                    if (e.getMessage() != null) {
                        MessageUtil.displayMessage(e.getMessage(),
                                                   bundle.getString("ResetAction.Error.txt"),
                                                   JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        MessageUtil.displayMessage(bundle.formatString("ResetAction.GenericErrorMessage.txt",
                                                                       server.getName()),
                                                   bundle.getString("ResetAction.Error.txt"),
                                                   JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        // Events fire only if at least one server refreshed. Event 2 is fired before 3, both with
        // the same child list.
        if (childList.size() > 0) {
            m_plugin.firePluginChange(2, m_parentNode, childList);
            m_plugin.firePluginChange(3, m_parentNode, childList);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        onReset();
    }
}
