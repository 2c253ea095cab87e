package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;

import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The tree model of the folder view. It listens to folder view changes and tells the tree of
 * nodes removed (0), inserted (1), changed (2) or of a changed structure (3).
 */
public class FolderTreeModel extends DefaultTreeModel implements PluginChangeListener {

	private static final long serialVersionUID = 9200000001L;

	public FolderTreeModel(TreeNode root) {
		super(root, true);
	}

	public void pluginChange(PluginChangeEvent evt) {
		TreeNode parent = evt.getParentNode();
		if (parent == null || getRoot() == null) {
			return;
		}
		List pairs = evt.getPairList();
		int size = pairs == null ? 0 : pairs.size();
		int[] indices = new int[size];
		Object[] children = new Object[size];
		for (int i = 0; i < size; i++) {
			IntObjPair pair = (IntObjPair) pairs.get(i);
			indices[i] = pair.getIndex();
			children[i] = pair.getChild();
		}
		switch (evt.getEventType()) {
		case 0:
			nodesWereRemoved(parent, indices, children);
			break;
		case 1:
			nodesWereInserted(parent, indices);
			break;
		case 2:
			nodesChanged(parent, indices);
			break;
		case 3:
			nodeStructureChanged(parent);
			break;
		default:
			break;
		}
	}
}
