package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Leaf tree node for one DeployedComponent. It holds the component it was built with plus an
 * editable copy that is made when property tabs are requested. Subclasses fill in details through
 * populateNode.
 */
public abstract class NodeDeployedComponent extends AbstractFoundationNode implements
		MetadataTransfererInterface {

	private DeployedComponent _deployedComponent;
	/**
	 * Stays null until getPropertyTabs creates it, so copy reads return null before then.
	 */
	private DeployedComponent _deployedComponentCopy;

	public NodeDeployedComponent(PluginNavigationInterface plugin,
			DeployedComponent deployedComponent) throws MdException {
		super(plugin);
		setDeployedComponent(deployedComponent);
	}

	/**
	 * Returns whether this node is able to have child nodes.
	 */
	public boolean getAllowsChildren() {
		return false;
	}

	public final void setDeployedComponent(DeployedComponent deployedComponent)
			throws MdException {
		// Null is rejected, so the original component is never null once the constructor has
		// returned.
		if (deployedComponent == null) {
			throw new MdException(
					RB
							.getStringResource("IllegalArgument.specifyDeployedComponent.ex.txt"));
		}

		this._deployedComponent = deployedComponent;
		// Runs after the field is set, so populateNode always sees the new component.
		populateNode();
	}

	public final DeployedComponent getDeployedComponent() {
		return getDeployedComponent(false);
	}

	public final DeployedComponent getDeployedComponent(boolean isCopy) {
		return (DeployedComponent) getMetadataObject(isCopy);
	}

	public final String getName() {
		String name = null;
		try {
			// Yields "" when no component is set. After a RemoteException has been handled, null
			// is returned instead.
			name = (this._deployedComponent == null) ? "" : this._deployedComponent
					.getName();
		} catch (RemoteException rex) {
			Workspace.handleRemoteException(rex);
		}
		return (name);
	}

	public Root getMetadataObject() {
		// Unlike getDeployedComponent(), the no-argument form returns the editable copy, not the
		// original.
		return (getMetadataObject(true));
	}

	public Root getMetadataObject(boolean isCopy) {
		return (isCopy ? this._deployedComponentCopy : this._deployedComponent);
	}

	public void refresh() {
		try {
			populateNode();
		} catch (MdException e) {
			MessageUtil.displayMetadataExceptionMessage(e, "Accessing");
		}
	}

	/**
	 * Populate a node with information about the object it represents
	 * 
	 * @throws MdException
	 */
	public void populateNode() throws MdException {
	}

	/**
	 * Interface method: Return a Table Model to drive the ListView if necessary
	 */
	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * Adds actions that will be added to the context (right-click) menu.
	 */
	public List<Action> getContextMenuActions() {
		return new ArrayList<Action>(0);
	}

	/**
	 * Adds actions that will be added to the toolbar.
	 */
	public List<Action> getToolBarActions() {
		return new ArrayList<Action>(0);
	}

	/**
	 * Interface method: Return text string for the statusline
	 */
	public String getStatusLineText() {
		return "";
	}

	/**
	 * Returns the child TreeNode at index childIndex.
	 * 
	 * @param childIndex
	 * @return A TreeNode object.
	 */
	public TreeNode getChildAt(int childIndex) {
		return (null);
	}

	/**
	 * Returns the number of children.
	 * 
	 * @return int The number of children.
	 */
	public int getChildCount() {
		return (0);
	}

	/**
	 * Returns an enumeration of the children of this TreeNode.
	 */
	public Enumeration children() {
		return (null);
	}

	/**
	 * This method is called when only the property tab interface was
	 * requested---we must do just enough here to create our property page
	 */
	public List getPropertyTabs() {
		List tmpList = null;
		try {
			// Each request replaces the copy with a fresh one. If creation fails, the message is
			// shown and the previous copy, possibly null, is kept.
			this._deployedComponentCopy = (DeployedComponent) ServiceManagerPlugin
					.createNewEditableObject(this._deployedComponent, this
							.getClass().getName());
		} catch (MdException mdEx) {
			MessageUtil.displayMetadataExceptionMessage(mdEx, "Writing");
		}

		// The list is returned empty even when the copy could not be made.
		tmpList = new ArrayList(5);

		return (tmpList);
	}

	/**
	 * Interface method: When a transferrable object is dropped on the node,
	 * this method is called.
	 * 
	 * @param trans
	 *            objects that is dropped on the node
	 */
	public void drop(Vector trans) {
	}

	/**
	 * Removes this node from its parent group and notifies the plugin of the
	 * change.
	 */
	void removeNode() {
		AbstractNode parentNode = (AbstractNode) this.getParent();
		ServiceManagerPlugin plugin = (ServiceManagerPlugin) parentNode
				.getPlugin();

		try {
			// remove this node from the tree
			NodeGroup nodeGroup = (NodeGroup) parentNode;

			// The index must be read before removal, because afterwards this node is no longer a
			// child of the parent.
			int indexToRemove = parentNode.getIndex(this);
			nodeGroup.remove(this);

			List<IntObjPair> childList = new ArrayList<IntObjPair>(1);
			// The pair tells listeners which child left and at which former position.
			IntObjPair ioPair = new IntObjPair(indexToRemove,
					(NodeInterface) this);
			childList.add(ioPair);

			// notify plugin of change
			plugin.firePluginChange(0, parentNode, childList);
		} catch (ClassCastException cce) {
			Logger.getLogger(NodeDeployedComponent.class).error(
					RB.getStringResource("NodeDeployedComponent.removeNode.ex.txt"),
					cce);
		}
	}

	/**
	 * Get a Transferrable object which represents this node.
	 * 
	 * @return Transferable a Transferable object which represents this node,
	 *         or null if the drag operation fails.
	 */
	public final Transferable getTransferable() {
		DeployedComponentTransferable transferable = null;
		try {
			// The drag is offered as a move and needs the parent group's tree. If the parent is
			// not a NodeGroup or the arguments are rejected, an error is shown and null is
			// returned.
			transferable = new DeployedComponentTransferable(
					this._deployedComponent,
					DnDConstants.ACTION_MOVE,
					((NodeGroup) getParent()).getTree(), this);
		} catch (ClassCastException e) {
			MessageUtil.displayMessage(e.getLocalizedMessage(),
					JOptionPane.ERROR_MESSAGE);
		} catch (IllegalArgumentException arg) {
			MessageUtil.displayMessage(arg.getLocalizedMessage(),
					JOptionPane.ERROR_MESSAGE);
		}
		return (transferable);

	}
}
