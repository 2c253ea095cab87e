package com.ralnoro.console.plugins.services;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Wraps a metadata Root, optionally hosted by a node. Actions, property tabs and the active
 * metadata object all come from the node.
 */
public class BaseElement implements ElementInterface {

	// This is the node that this element is the clicked wrapper around
	// possibly null
	private final NodeInterface _node;

	// This is the object that either this element or the clicked node holds
	private final Root _root;

	/**
	 * Master constructor to take care of construction of an element from
	 * metadata object.
	 *
	 * @param node
	 *            is the node or table element that is hosting this element and
	 *            can be null if there is no node
	 *
	 * @param object
	 *            the metadata object; must not be null
	 */
	public BaseElement(final Root object, final NodeInterface node) {

		// The object is required, so _root is non-null for the life of the element. The node may
		// be null.
		if (object == null) {
			throw new IllegalArgumentException();
		}

		_root = object;
		_node = node;
	}

	/**
	 * Gets the node hosting this element or null if no node, e.g., a list
	 * element.
	 *
	 * @return a node or null if none.
	 */
	public final NodeInterface getNode() {
		return _node;
	}

	/**
	 * Gets the name of this element's object.
	 */
	public final String getName() {
		// Stays "" when the remote call fails; the failure goes to Workspace.handleRemoteException
		// instead of the caller.
		String ret = ""; //$NON-NLS1$
		if (_root != null) {
			try {
				ret = _root.getName();
			} catch (final RemoteException ex) {
				Workspace.handleRemoteException(ex);
			}
		}

		return (ret);
	}

	/**
	 * Sets the name of this element's object.
	 *
	 * @param name
	 *            The new name.
	 */
	public final void setName(final String name) {
		if (_root != null) {
			try {
				_root.setName(name);
			} catch (final RemoteException ex) {
				Workspace.handleRemoteException(ex);
			}
		}
	}

	/**
	 * Gets this element's icon. Can be null if none.
	 *
	 * @return an icon or null if none.
	 */
	public Icon getIcon(int iconSize) {

		// implement by subclass
		return null;
	}

	/**
	 * Gets the metadata object of the node hosting this element.
	 *
	 * @return the node's metadata object or null if there is no node.
	 */
	public final Root getMetadataObject() {
		// Returns the node's object, not this element's _root. Without a node this is null.
		Root ret = null;
		if (_node != null) {
			ret = _node.getMetadataObject();
		}

		return (ret);
	}

	 /**
	  * true gives the node's object, which is null without a node. false gives this element's own
	  * object.
	  */
	 public final Root getMetadataObject(boolean objectActive) {
        return (objectActive ? getMetadataObject() : _root);
    }

    public final Root getMetadataObjectFromThisStore() {
        return (_root);
    }

	/**
	 * Gets the ID of this element: Its fully-qualified ID
	 */
	public final String getId() {

		String ret = ""; //$NON-NLS1$
		if (_root != null) {
			try {
				ret = _root.getFQID();
			} catch (final RemoteException ex) {
				Workspace.handleRemoteException(ex);
			}
		}

		return (ret);
	}

	/**
	 * Gets this element's description of its object.
	 *
	 * @return The description or empty string if the object doesn't have a
	 *         description.
	 */
	public final String getDesc() {
		String ret = ""; //$NON-NLS1$

		if (_root != null) {
			try {
				ret = _root.getDesc();
			}

			catch (final RemoteException ex) {
				Workspace.handleRemoteException(ex);
			}
		}

		return (ret);
	}

	/**
	 * Gets this element's context menu actions. This element offers the context
	 * menu actions of the node that wraps it.
	 *
	 * @param actions
	 *            The actions to be displayed in the context menu or null for an
	 *            empty list.
	 *
	 * @return The actions for the context menu.
	 */
	public ActionList getContextMenuActions(final ActionList actions) {

		// A supplied list is filled in place and returned, not copied.
		ActionList rv = actions;

		// start from a new list when none was given
		if (rv == null) {
			rv = new ActionList(0);
		}

		if (_node != null) {

			final List<Action> nodeActions = _node.getContextMenuActions();

			// add the node's actions, if it has any
			if (nodeActions != null && nodeActions.size() > 0) {
				rv.addAll(nodeActions);
			}
		}

		return rv;
	}

	/**
	 * Gets this element's context menu actions. This element offers the context
	 * menu actions of the node that wraps it.
	 *
	 * @return The actions for the context menu.
	 */
	public List<Action> getContextMenuActions() {
		return (getContextMenuActions(null));
	}

	/**
	 * Gets this element's toolbar actions. This element offers the toolbar
	 * actions of the node that wraps it.
	 *
	 * @return The actions for the toolbar or null if there is no node.
	 *
	 */
	public List<Action> getToolbarActions() {
		// Unlike getContextMenuActions, this returns null rather than an empty list when there is
		// no node.
		List<Action> ret = null;
		if (_node != null) {
			ret = _node.getToolBarActions();
		}

		return (ret);
	}

	/**
	 * persist and delete do nothing here.
	 */
	public void persist() {
	}

	public void delete() {
	}

	/**
	 * Gets the property tabs for this element.
	 * This method simply returns the property tabs of the node wrapping this
	 * element.
	 *
	 * @return A list of property tabs or empty list.
	 */
	public List<WAPropertyTab> getPropertyTabs() {
		// Without a node a fresh empty list is returned on each call.
		return (_node == null ? new ArrayList<WAPropertyTab>(0) : _node.getPropertyTabs());
	}
}
