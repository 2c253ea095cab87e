/*
 * Adapts a plugin's node tree to a Swing tree model: the constructor registers it as the root
 * plugin's change listener and installs that plugin's root node, and each plugin change event
 * becomes the matching tree model event fired against the parent node's path, with its children
 * sorted by index.
 */
package com.ralnoro.console.models;

import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.plugins.Root.Plugin;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ConsoleTreeModel extends DefaultTreeModel implements PluginChangeListener{

	private static final long serialVersionUID = 9200000001L;

	public ConsoleTreeModel(Plugin rootPlugin) {
		// DefaultTreeModel needs a root at construction, so an empty placeholder is used until
		// setRoot installs the plugin's root.
		super(new DefaultMutableTreeNode(""));
		rootPlugin.addPluginChangeListener(this);
		this.setRoot(rootPlugin.getRootNode());
		// With this set, leaf status comes from getAllowsChildren, which AbstractNode answers
		// true, so such nodes show as expandable.
		this.setAsksAllowsChildren(true);
	}
	
	@Override
	public void pluginChange(PluginChangeEvent evt) {
		// what kind of event

		int eventType = evt.getEventType();
		NodeInterface parent = evt.getParentNode();
		List childList = evt.getPairList();
		TreePath path = parent.getTreePath();
		int childIndex[];
		Object children[];

		int num = childList.size();
		children = new Object[num];
		childIndex = new int[num];
		IntObjPair ioPair;
		for (int i = 0; i < num; i++) {
			ioPair = (IntObjPair) childList.get(i);
			childIndex[i] = ioPair.getIndex();

			children[i] = ioPair.getChild();
		}
		// Events whose first child is not a NodeInterface are dropped without firing; the casts
		// below assume every other child is one too.
		if ( ! (children[0] instanceof NodeInterface) ){
			return;
		}

		NodeInterface child1;
		NodeInterface child2;
		int index1;
		int index2;

		// This sorts the arrays into ascending index order.
		for (int current = 0; current < childIndex.length; current++) {

			// Exchange sort that keeps both arrays aligned: indices [3, 1, 2] become [1, 3, 2] in
			// pass 0 and [1, 2, 3] in pass 1, since Swing tree listeners expect ascending child
			// indices.
			index1 = childIndex[current];
			child1 = (NodeInterface) children[current];
			for (int next = current + 1; next < childList.size(); next++) {

				index2 = childIndex[next];
				child2 = (NodeInterface) children[next];
				if (index1 > index2) {

					childIndex[current] = index2;
					children[current] = child2;

					childIndex[next] = index1;
					children[next] = child1;

					index1 = index2;
					child1 = child2;
				}
			}

		}

		// 0 = removed, 1 = inserted, 2 = changed, 3 = structure changed
		if (eventType == 0) {
			fireTreeNodesRemoved(this, path.getPath(), childIndex, children);
		}
		else if (eventType == 1) {
			fireTreeNodesInserted(this, path.getPath(), childIndex, children);
		}
		else if (eventType == 2) {
			fireTreeNodesChanged(this, path.getPath(), childIndex, children);
		}
		else if (eventType == 3) {
			fireTreeStructureChanged(this, path.getPath(), childIndex, children);
		}

	}



}
