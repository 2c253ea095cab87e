package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.visuals.ConsoleTree;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the folder view. Its root is a {@link RootNode}; searches by path or identifier
 * look only through nodes already read from the server.
 */
public class ConsoleFolderTree extends ConsoleTree {

	private static final long serialVersionUID = 9200000001L;

	/** The view this tree belongs to. */
	protected ConsoleFolderView m_folderView;

	public ConsoleFolderTree(ConsoleFolderView folderView) {
		super(new FolderTreeModel(null));
		m_folderView = folderView;
		setSelectionModel(new FolderTreeSelectionModel());
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true);
		setShowsRootHandles(true);
	}

	/** Returns the node whose display path is the given path, or null. */
	public BIAbstractNode findNodeByPath(String path) {
		BIAbstractNode root = (BIAbstractNode) getModel().getRoot();
		if (root == null || path == null) {
			return null;
		}
		return findNodeByPath(root, path);
	}

	private BIAbstractNode findNodeByPath(BIAbstractNode node, String path) {
		if (path.equals(node.getDisplayPath())) {
			return node;
		}
		if (!node.isLoaded()) {
			return null;
		}
		for (Iterator it = node._children.iterator(); it.hasNext();) {
			BIAbstractNode child = (BIAbstractNode) it.next();
			String childPath = child.getDisplayPath();
			if (path.equals(childPath) || path.startsWith(childPath + "/")) {
				BIAbstractNode found = findNodeByPath(child, path);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Returns the node below (or at) start whose container has the given identifier, or null. */
	public BIAbstractNode findNodeById(BIAbstractNode start, String id) {
		if (start == null || id == null) {
			return null;
		}
		if (id.equalsIgnoreCase(start.getIdentifier())) {
			return start;
		}
		if (!start.isLoaded()) {
			return null;
		}
		for (Iterator it = start._children.iterator(); it.hasNext();) {
			BIAbstractNode found = findNodeById((BIAbstractNode) it.next(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Returns the table item below start with the given identifier, or null. */
	public ElementInterface findMemberById(BIAbstractNode start, String id) {
		if (start == null || id == null || !start.isLoaded()) {
			return null;
		}
		TableItem item = start.findItemById(id);
		if (item != null) {
			return item;
		}
		for (Iterator it = start._children.iterator(); it.hasNext();) {
			ElementInterface found = findMemberById((BIAbstractNode) it.next(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Returns the user's home folder shown at the top ("My Folder"), or null. */
	public BIAbstractNode getHomeFolderNode() {
		Object root = getModel().getRoot();
		return root instanceof RootNode ? ((RootNode) root).getHomeFolderNode() : null;
	}

	/** Returns the top-level folder node with the given name, or null. */
	public BIAbstractNode getRootFolderNode(String name) {
		BIAbstractNode root = (BIAbstractNode) getModel().getRoot();
		if (root == null) {
			return null;
		}
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			BIAbstractNode child = (BIAbstractNode) e.nextElement();
			if (child != getHomeFolderNode() && child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/** Whether the node is (below) the user's home folder reached through the folders tree. */
	public boolean nodeIsChildOfUserHomeFolder(BIAbstractNode node) {
		String homePath = m_folderView.getUserHomeFolderPath();
		if (homePath == null || nodeIsChildOfMyFolder(node)) {
			return false;
		}
		String path = node.getDisplayPath();
		return path.equals(homePath) || path.startsWith(homePath + "/");
	}

	/** Whether the node is (below) the home folder shown at the top. */
	public boolean nodeIsChildOfMyFolder(BIAbstractNode node) {
		BIAbstractNode homeNode = getHomeFolderNode();
		for (TreeNode n = node; n != null && homeNode != null; n = n.getParent()) {
			if (n == homeNode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The selection model of the folder tree. On a folder view change of type 16 (up one level)
	 * it selects the event's node; when the selected node is removed (0) it selects its parent.
	 */
	public class FolderTreeSelectionModel extends DefaultTreeSelectionModel implements PluginChangeListener {

		private static final long serialVersionUID = 9200000001L;

		public void pluginChange(PluginChangeEvent evt) {
			NodeInterface parent = evt.getParentNode();
			if (parent == null) {
				return;
			}
			switch (evt.getEventType()) {
			case 16:
				setSelectionPath(parent.getTreePath());
				scrollPathToVisible(parent.getTreePath());
				break;
			case 0:
				TreePath selected = getSelectionPath();
				if (selected != null && selected.getPathCount() > 0) {
					for (int i = 0; i < selected.getPathCount(); i++) {
						if (selected.getPathComponent(i) == parent && i + 1 < selected.getPathCount()
								&& parent.getIndex((TreeNode) selected.getPathComponent(i + 1)) < 0) {
							setSelectionPath(parent.getTreePath());
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
