package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.metadata.remote.Root;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * All nodes (both intermediate and leaf) in a tree must implement this
 * interface.
 * <p>
 * This interface extends a Swing MutableTreeNode and a ConsoleChangeListener.
 * The typical approach is to establish a node hierarchy under the
 * {@link com.ralnoro.console.plugins.AbstractNode AbstractNode} class.
 *
 */
public interface NodeInterface extends MutableTreeNode, ConsoleChangeListener {
	/**
	 * Returns a short but descriptive name for the node.
	 *
	 * @return the name of this <code>Node</code>
	 */
	public String getName();

	/**
	 * Return icons for the node.
	 * <p>
	 * <code>size</code> refers to either "small" or "large" icons.
	 *
	 * @param size
	 *            the size of icon desired.
	 * @return the icon
	 */
	public Icon getIcon(int size);

	/**
	 * Provide the data that will appear in a list view.
	 *
	 * @return the list of objects, one object per row
	 */
	public TableModelInterface getListViewData();

	/**
	 * Provide the (Swing) component that will occupy the right side of the
	 * console view pane (upper window).
	 * <p>This is NOT used
	 * to display a "Properties" view, but to display a specialized, custom
	 * view for the node. Properties are displayed separately.
	 *
	 * @return the view this node presents in the upper pane of the console
	 *         window.
	 */
	public CustomViewInterface getCustomView();

	/**
	 * Sets the parent of the specified node
	 *
	 * @param newParent
	 *            the desired new parent of "this"
	 */
	public void setParent(MutableTreeNode newParent);

	/**
	 * Context menu actions for the node.
	 *
	 * @return the actions
	 */
	public List getContextMenuActions();

	 /**
	 * Toolbar actions for the node.
	 *
	 * @return the actions
	 */
	public List getToolBarActions();

	 /**
	 * Provide node-specific information for the status line of the console
	 * window.
	 *
	 * @return status line information
	 */
	public String getStatusLineText();


	/**
	 * Return a list of all of the property tabs for this object.
	 *
	 * @return property tabs
	 */
	public List getPropertyTabs();

	/**
	 * Returns the plug-in responsible for this node.
	 *
	 * @return plug-in
	 */
	public PluginNavigationInterface getPlugin();

	/**
	 * Returns a tree path that leads to this node
	 *
	 * @return the TreePath that leads to this node
	 */
	public TreePath getTreePath();

	/**
	 * Provides the underlying <code>Root</code> object for a subclass.
	 *
	 * @return the <code>Root</code> object that underlies this node
	 */
	public Root getMetadataObject();

	/**
	 * Re-fetch the metadata object that is responsible for this node.
	 */

	public void refresh();

    /**
     * Performs drag & drop operations when a source object is dropped upon this node
     * 
     * @param dropItems items that are dropped
     */
    public void drop( Vector dropItems );

}
