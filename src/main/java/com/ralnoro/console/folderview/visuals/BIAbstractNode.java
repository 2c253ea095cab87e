package com.ralnoro.console.folderview.visuals;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.plugins.CustomTableInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeExpansionInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.ConsoleViewManager;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.sasfolders.ContainerNodeInterface;
import com.ralnoro.services.information.sasfolders.FolderNodeInterface;
import com.ralnoro.services.information.sasfolders.PublicObjectNodeInterface;
import com.ralnoro.services.information.sasfolders.VirtualFolderNodeInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base class of the nodes of the folder view tree. A node stands for a container of the SAS
 * folders model; its child containers are the tree children and all of its contents (child
 * containers first, then members) are the rows of its table, kept in <code>_itemList</code>.
 * Children are read from the model the first time they are asked for.
 */
public abstract class BIAbstractNode implements NodeInterface, NodeExpansionInterface {

	protected static WAdminResource bundle = new WAdminResource(BIAbstractNode.class);

	/** The parent node; null for the root. */
	protected BIAbstractNode _parent;

	/** The container of the SAS folders model this node shows. */
	protected ContainerNodeInterface _containerNode;

	/** The child container nodes, in table order. */
	protected Vector _children = new Vector();

	/** The table items, one per row of this node's table. */
	public Vector _itemList = new Vector();

	/** Whether the children and items have been read from the model. */
	protected boolean _childrenLoaded = false;

	/** The table view of this node, created on first use. */
	protected TableView _tableView;

	/** The column models of the table view. */
	protected TableAbstractColumn[] _columnModels;

	protected BIAbstractNode(BIAbstractNode parent, ContainerNodeInterface containerNode) {
		_parent = parent;
		_containerNode = containerNode;
	}

	/** Returns the container of the SAS folders model shown by this node. */
	public ContainerNodeInterface getContainerNode() {
		return _containerNode;
	}

	/** Returns the identifier of the container, or null when it cannot be read. */
	public String getIdentifier() {
		try {
			return _containerNode.getIdentifier();
		} catch (ServiceException e) {
			return null;
		} catch (RemoteException e) {
			return null;
		}
	}

	/** Returns the display path of the container, or the empty string when it cannot be read. */
	public String getDisplayPath() {
		try {
			return _containerNode.getDisplayPath();
		} catch (ServiceException e) {
			return "";
		} catch (RemoteException e) {
			return "";
		}
	}

	public String getName() {
		try {
			return _containerNode.getDisplayName();
		} catch (ServiceException e) {
			Workspace.getDefaultLogger().warn(e.getLocalizedMessage());
		} catch (RemoteException e) {
			Workspace.getDefaultLogger().warn(e.getLocalizedMessage());
		}
		return "";
	}

	public String toString() {
		return getName();
	}

	public Icon getIcon(int size) {
		return Images.getFolderIcon();
	}

	/** Folder nodes show a custom view, not a list view. */
	public TableModelInterface getListViewData() {
		return null;
	}

	/** Returns the table of this node's contents. */
	public CustomViewInterface getCustomView() {
		loadChildren();
		if (_tableView == null) {
			_columnModels = new TableAbstractColumn[TableAbstractColumn.NUMBER_OF_COLUMNS];
			_columnModels[0] = new TableColumnIcon(this, _itemList);
			_columnModels[1] = new TableColumnName(this, _itemList);
			_columnModels[2] = new TableColumnDescription(this, _itemList);
			_columnModels[3] = new TableColumnType(this, _itemList);
			_columnModels[4] = new TableColumnLastUpdated(this, _itemList);
			_tableView = new TableView(this, _columnModels, TableAbstractColumn.NUMBER_OF_COLUMNS, _itemList,
					"com.ralnoro.console.folderview.FolderTable");
		}
		return _tableView;
	}

	/** Reads the child containers and members from the model, once. */
	protected void loadChildren() {
		if (_childrenLoaded) {
			return;
		}
		_childrenLoaded = true;
		try {
			for (Iterator it = _containerNode.getChildren().iterator(); it.hasNext();) {
				PublicObjectNodeInterface child = (PublicObjectNodeInterface) it.next();
				if (child instanceof ContainerNodeInterface) {
					BIAbstractNode childNode = createContainerNode((ContainerNodeInterface) child);
					_children.add(childNode);
					_itemList.add(createContainerItem(childNode, child));
				} else {
					_itemList.add(new MemberItem(this, child));
				}
			}
			sortContents();
		} catch (ServiceException e) {
			Workspace.getDefaultLogger().error("Could not read the folder contents: " + e.getLocalizedMessage());
		} catch (RemoteException e) {
			Workspace.getDefaultLogger().error("Could not read the folder contents: " + e.getLocalizedMessage());
		}
	}

	/** Orders the children and the rows: containers first, each group by name. */
	protected void sortContents() {
		Collections.sort(_itemList);
		Vector ordered = new Vector();
		for (Iterator it = _itemList.iterator(); it.hasNext();) {
			Object item = it.next();
			if (item instanceof ContainerItemInterface && _children.contains(((ContainerItemInterface) item).getCorrespondingNode())) {
				ordered.add(((ContainerItemInterface) item).getCorrespondingNode());
			}
		}
		_children = ordered;
	}

	/** Makes the tree node for a child container of the model. */
	protected BIAbstractNode createContainerNode(ContainerNodeInterface child) throws RemoteException {
		if (child instanceof VirtualFolderNodeInterface) {
			return new VirtualFolderNode(this, (VirtualFolderNodeInterface) child);
		} else if (child instanceof FolderNodeInterface) {
			return new FolderNode(this, (FolderNodeInterface) child);
		}
		return new NonFolderContainerNode(this, child);
	}

	/** Makes the table row for a child container. */
	protected TableItem createContainerItem(BIAbstractNode childNode, PublicObjectNodeInterface child) {
		if (childNode instanceof NonFolderContainerNode) {
			return new NonFolderContainerItem((NonFolderContainerNode) childNode, this, child);
		}
		return new FolderItem((FolderNode) childNode, this, child);
	}

	/**
	 * Adds a container created elsewhere to this node: a tree child and a table row.
	 * @throws LogicalTypeException when the object is no container of the folders model
	 */
	public void addContainer(PublicObjectInterface publicObject) throws LogicalTypeException {
		if (!_childrenLoaded) {
			// the contents are read with the new container when the node is first shown
			return;
		}
		try {
			if (findItemById(publicObject.getIdentifier()) != null) {
				return;
			}
			PublicObjectNodeInterface pnode = getFolderView().getSASFoldersModel().getObject(publicObject);
			if (!(pnode instanceof ContainerNodeInterface)) {
				throw new LogicalTypeException(bundle.formatString("BIAbstractNode.NotAContainer.fmt.txt", publicObject.getIdentifier()));
			}
			BIAbstractNode childNode = createContainerNode((ContainerNodeInterface) pnode);
			TableItem item = createContainerItem(childNode, pnode);
			insertItem(item);
			int childIndex = _children.indexOf(childNode);
			if (childIndex < 0) {
				childIndex = childIndexOf(item);
				_children.add(childIndex, childNode);
			}
			Vector pairs = new Vector();
			pairs.add(new IntObjPair(childIndex, childNode));
			getFolderView().fireFolderViewChange(1, this, pairs);
		} catch (ServiceException e) {
			throw new LogicalTypeException(e.getLocalizedMessage());
		} catch (RemoteException e) {
			throw new LogicalTypeException(e.getLocalizedMessage());
		}
	}

	/** Adds a member created elsewhere to this node's table. */
	public void addMemberToVisual(PublicObjectNodeInterface member) {
		if (!_childrenLoaded) {
			return;
		}
		try {
			if (findItemById(member.getIdentifier()) != null) {
				return;
			}
		} catch (ServiceException e) {
			return;
		} catch (RemoteException e) {
			return;
		}
		insertItem(new MemberItem(this, member));
	}

	/** Puts the item at its sorted place and adds its row to the table if the table is shown. */
	protected void insertItem(TableItem item) {
		int index = 0;
		while (index < _itemList.size() && ((Comparable) _itemList.get(index)).compareTo(item) < 0) {
			index++;
		}
		_itemList.add(index, item);
		if (_tableView != null && _tableView._customTable != null) {
			_tableView._customTable.insertRow(index - 1, null);
		}
	}

	/** Where a container item's node goes among the children: after the containers before it. */
	private int childIndexOf(TableItem item) {
		int index = 0;
		for (int i = 0; i < _itemList.size() && _itemList.get(i) != item; i++) {
			if (_itemList.get(i) instanceof ContainerItemInterface) {
				index++;
			}
		}
		return Math.min(index, _children.size());
	}

	/**
	 * Removes the given items from this node: their rows and, for containers, their tree nodes.
	 */
	public void removeItemsFromVisual(List elements) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			ElementInterface element = (ElementInterface) it.next();
			int row = _itemList.indexOf(element);
			if (row < 0) {
				continue;
			}
			_itemList.remove(row);
			if (_tableView != null && _tableView._customTable != null) {
				_tableView._customTable.deleteRow(row);
			}
			if (element instanceof ContainerItemInterface) {
				BIAbstractNode childNode = ((ContainerItemInterface) element).getCorrespondingNode();
				int childIndex = _children.indexOf(childNode);
				if (childIndex > -1) {
					_children.remove(childIndex);
					Vector pairs = new Vector();
					pairs.add(new IntObjPair(childIndex, childNode));
					getFolderView().fireFolderViewChange(0, this, pairs);
				}
			}
		}
	}

	/** Repaints the given row of this node's table. */
	public void updateTableVisual(int row) {
		if (_tableView != null && _tableView._customTable != null) {
			_tableView._customTable.refreshRow(row);
		}
		if (row < _itemList.size() && _itemList.get(row) instanceof ContainerItemInterface) {
			BIAbstractNode childNode = ((ContainerItemInterface) _itemList.get(row)).getCorrespondingNode();
			int childIndex = _children.indexOf(childNode);
			if (childIndex > -1) {
				Vector pairs = new Vector();
				pairs.add(new IntObjPair(childIndex, childNode));
				getFolderView().fireFolderViewChange(2, this, pairs);
			}
		}
	}

	/** Returns the item of this node with the given identifier, or null. */
	public TableItem findItemById(String id) {
		for (Iterator it = _itemList.iterator(); it.hasNext();) {
			TableItem item = (TableItem) it.next();
			try {
				if (id.equalsIgnoreCase(item.getPublicObjectInterface().getIdentifier())) {
					return item;
				}
			} catch (ServiceException e) {
			} catch (RemoteException e) {
			}
		}
		return null;
	}

	/** Whether the children have been read, so a search need not read them. */
	public boolean isLoaded() {
		return _childrenLoaded;
	}

	/** Returns the folder view (view 1). */
	protected ConsoleFolderView getFolderView() {
		return (ConsoleFolderView) ConsoleViewManager.getView(1);
	}

	/** Builds the actions of this node. */
	protected abstract List doConstructActionList(boolean refreshSeparatorSupported, boolean isNodeSelected);

	/** The elements a BI action interface works on for this node: its table items. */
	protected List getElementsOfInterestToBIActionInterface(BIActionInterface biai) {
		return new ArrayList(_itemList);
	}

	public List getContextMenuActions() {
		return doConstructActionList(true, true);
	}

	public List getToolBarActions() {
		return doConstructActionList(false, true);
	}

	public String getStatusLineText() {
		loadChildren();
		return bundle.formatString("BIAbstractNode.ObjectCount.fmt.txt", Integer.valueOf(_itemList.size()));
	}

	public List getPropertyTabs() {
		return new ArrayList(0);
	}

	/** Folder view nodes belong to no plug-in. */
	public PluginNavigationInterface getPlugin() {
		return null;
	}

	public TreePath getTreePath() {
		if (_parent == null) {
			return new TreePath(this);
		}
		return _parent.getTreePath().pathByAddingChild(this);
	}

	public Root getMetadataObject() {
		return null;
	}

	/** Reads the node's contents again from the model and tells the tree. */
	public void refresh() {
		try {
			_containerNode.refresh();
		} catch (ServiceException e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		} catch (RemoteException e) {
			Workspace.getDefaultLogger().error(e.getLocalizedMessage());
		}
		_children = new Vector();
		_itemList.removeAllElements();
		_childrenLoaded = false;
		loadChildren();
		if (_tableView != null && _tableView._customTable != null) {
			_tableView._customTable.refresh(_columnModels, _itemList.size());
		}
		getFolderView().fireFolderViewChange(3, this, new Vector());
	}

	/** Folder view nodes take no drops. */
	public void drop(Vector dropItems) {
	}

	public void consoleChange(ConsoleChangeEvent evt) {
	}

	public void willExpand(TreeExpansionEvent evt) {
		loadChildren();
	}

	public void expanded(TreeExpansionEvent evt) {
	}

	public void willCollapse(TreeExpansionEvent evt) {
	}

	public void collapsed(TreeExpansionEvent evt) {
	}

	// TreeNode and MutableTreeNode

	public Enumeration children() {
		loadChildren();
		return _children.elements();
	}

	public boolean getAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return false;
	}

	public int getChildCount() {
		loadChildren();
		return _children.size();
	}

	public TreeNode getChildAt(int index) {
		loadChildren();
		return (TreeNode) _children.get(index);
	}

	public int getIndex(TreeNode node) {
		loadChildren();
		return _children.indexOf(node);
	}

	public TreeNode getParent() {
		return _parent;
	}

	public void setParent(MutableTreeNode newParent) {
		_parent = (BIAbstractNode) newParent;
	}

	public void insert(MutableTreeNode child, int index) {
		_children.add(index, child);
		child.setParent(this);
	}

	public void remove(int index) {
		_children.remove(index);
	}

	public void remove(MutableTreeNode node) {
		_children.remove(node);
	}

	public void removeFromParent() {
		if (_parent != null) {
			_parent.remove(this);
		}
	}

	public void setUserObject(Object object) {
	}
}
