package com.ralnoro.console.visuals;

import com.ralnoro.console.folderview.visuals.ConsoleFolderView;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Action for going up a level in the current view (tree or table), causing
 * the selected object to be replaced with its parent in that view.
 */
public class UpLevelAction extends AbstractAction {

	private static final long serialVersionUID = 9200000001L;

	// Getting resources
	protected static WAdminResource bundle = new WAdminResource(UpLevelAction.class);
	
	// This variable stores the tree shown by the current view.
	protected ConsoleTree m_tree = null;

	/**
	 * Constructor sets up the action's name, short description, mnemonic
	 * and icon.
	 */
	public UpLevelAction(ConsoleTree tree) {
		
		m_tree = tree;
		
		MnemonicModel.setActionTextAndMnemonic(
				this,
				bundle.getString("UpLevelAction.Name.txt"),
				bundle.getString("UpLevelAction.ShortDescription.txt"),
				Resources.getImageIcon(bundle.getString("UpLevelAction.Icon.image"),16));

	}//Constructor UpLevelAction()

	/**
	 * Actually perform the action.  Take into account the view type.  We want
	 * to cause the currently selected object to be replaced by its parent.
	 */
	public void actionPerformed(ActionEvent e) {
		
		ConsoleViewInterface view = ConsoleViewManager.getCurrentView();
		int viewType = view.getType();

		// Only the plug-in tree (0) and the folder tree (1) have a level to go up to.
		if (viewType != 0 && viewType != 1) {
			return;
		}
		// The tree is re-read from the current view on every invocation, so the tree passed to the
		// constructor is replaced here.
		m_tree = (ConsoleTree)view.getComponent();

		// Get the selection from the current tree
		TreePath selPath = m_tree.getSelectionPath();
		NodeInterface currentNode = null;
		if (selPath != null) {
			currentNode = (NodeInterface)selPath.getLastPathComponent();
		}//if selpath

		// Stays null when nothing is selected or the selected node has no parent, and that case
		// only beeps.
		NodeInterface parentNode = null;
		if (currentNode != null) {
			parentNode = (NodeInterface)currentNode.getParent();
		}//if currentnode
		
		if (parentNode == null) {
			Toolkit.getDefaultToolkit().beep();
		}//if no parent
		
		else {

			// Assemble parameters needed for the fire...Change() calls
			// the parent's index within its own parent, as OpenAction pairs a node with its index
			int childIndex = parentNode.getParent() == null ? -1 : parentNode.getParent().getIndex(parentNode);
			// The change notice carries exactly one pair, built from the index and the parent
			// node.
			Vector childInfo = new Vector();
			childInfo.add(new IntObjPair(childIndex,parentNode));

			// Now go up a level in the object hierarchy
			if (viewType == 1) {
				// folder view
				((ConsoleFolderView)view).fireFolderViewChange(16,
				parentNode,childInfo);
			}//if folder view

			else {
				// Only view types 0 and 1 fire a change. Any other type does nothing, without a
				// beep.
				if (viewType == 0) {
					// plugin tree view
					parentNode.getPlugin().firePluginChange(4,parentNode,childInfo);
				}//if tree view
			}//else not folder view

		}//else not at top

	}//ActionPerformed()

}//Class UpLevelAction
