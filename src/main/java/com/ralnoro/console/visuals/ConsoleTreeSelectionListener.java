package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.folderview.visuals.ConsoleFolderTree;
import com.ralnoro.console.folderview.visuals.ConsoleFolderView;
import com.ralnoro.console.folderview.visuals.FolderTreeModel;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.CustomTableUtil;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implementation of TreeSelectionListener used by the console to detect when a node is selected within
 * one of the console's tree views.
 */

public class ConsoleTreeSelectionListener implements TreeSelectionListener{

	//Reference to the console
	MainConsole m_console;

	//Reference to the view currently displayed
	ConsoleViewInterface m_currentView;

	//Reference to the node that is selected
	NodeInterface m_currentNode;

	//Reference to the tree selection model
	TreeSelectionModel m_selectionModel;

	//Reference the current custom view
	CustomViewInterface m_customView;

	//Reference to the tree that selection is coming from
	JTree m_owningTree;

	/**
	 * The console must be a MainConsole. The tree handled in onNodeSelected is taken from the
	 * current view, not from owningTree.
	 */
	public ConsoleTreeSelectionListener(ConsoleInterface console,JTree owningTree){
		m_console = (MainConsole)console;
		m_owningTree = owningTree;
	}

	/**
	 * Listens to valueChange events that occur in the JTree
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		onNodeSelected();
	}

	/**
	 * Handles the selection of a node in the tree
	 */
	public void onNodeSelected(){
		// The server status is checked on every selection event, before any of the early returns.
		m_console.checkIServerStatus();
        m_currentView = ConsoleViewManager.getCurrentView();
        int currentViewType = m_currentView.getType();
        
        // For view type 2 nothing is recorded, not even the last selected view.
        if (currentViewType == 2)
       	{
        	return;
        }

        
        
        ConsoleTree tree = (ConsoleTree)m_currentView.getComponent();
        NodeInterface currentNode =
            (NodeInterface)tree.getLastSelectedPathComponent();
        
        if (currentNode == null)
        {
            return;
        }

        // The previous node is read before setCurrentNode replaces it, so its listeners can still
        // be removed below.
        m_currentNode = m_console.getCurrentNode();
        m_customView = m_console.getCustomView();
        currentViewType = m_currentView.getType();
        int lastViewType = m_console.getViewLastSelected();
        m_selectionModel = tree.getSelectionModel();
        ConsoleTable table = m_console.getTable();
        ConsoleFolderView folderView = (ConsoleFolderView)m_console.getConsoleView(1);

        // These are recorded before the view-type check, so they are updated even when the method
        // returns at the next step.
        m_console.setViewLastSelected(m_currentView.getType());
        m_console.setTreeLastSelected(true);

        if (currentViewType != ConsoleViewManager.getCurrentViewType())
        {
           return;
        }

        // remove listeners from old node
        if (currentNode != m_currentNode && lastViewType > -1) {
           ConsoleViewManager.getView(lastViewType).cleanupChangeListeners(m_currentNode);
        }

        m_console.setCurrentNode( currentNode );
        m_currentNode = currentNode;
        m_console.fireConsoleChange( 8 );
        // m_customView was read before _displayNode, so the settings saved belong to the view as
        // it was before the new node is shown.
        CustomTableUtil.saveSettings( m_customView );
        m_console._displayNode(m_currentNode );
        if( table != null ) {
           table.clearSelection();
        }

        this.m_console.updateMenuBar(true);

        // For a node with a parent, the listener goes on the parent's plug-in, which is where
        // ConsolePluginView.cleanupChangeListeners removes it.
        if(currentViewType == 0)
        {
           // Listen to change in the plug-ins's data to refresh the list view
           if(m_currentNode.getParent()!=null)
           {
              ((NodeInterface)m_currentNode.getParent()).getPlugin().addPluginChangeListener((ConsolePluginTree.ConsoleTreeSelectionModel)m_selectionModel);
           }
           else
           {
              m_currentNode.getPlugin().addPluginChangeListener((ConsolePluginTree.ConsoleTreeSelectionModel)m_selectionModel);
           }

        }

        else if(currentViewType == 1){
        	// Type 1 trees must supply ConsoleFolderTree and FolderTreeModel types, or these casts
        	// fail.
        	folderView.addFolderViewListener((ConsoleFolderTree.FolderTreeSelectionModel)tree.getSelectionModel());
        	folderView.addFolderViewListener((FolderTreeModel)tree.getModel());
        }

        m_console.m_toolBarUpdated = true;
    }
}
