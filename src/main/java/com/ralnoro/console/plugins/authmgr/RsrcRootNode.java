/*
 * Builds the fixed Resources branch of the navigation tree: the constructor populates it right
 * away with an ApplicationRootNode, a PhysLocaleRootNode and an MdTypeRootNode, in that order. The
 * three children are held in static fields, so each new instance replaces what the getters return
 * for every instance. refresh does nothing, so the branch is never rebuilt after construction.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;
import java.util.Vector;

/**
 * This class represents a Resources root node in the navigation tree.
 */
public class RsrcRootNode extends GenericParentNode {
	private static WAdminResource bundle = new WAdminResource(RsrcRootNode.class);
	protected static ApplicationRootNode m_byAppRoot = null;
	protected static MdTypeRootNode m_byMetaTypeRoot = null;
	protected static PhysLocaleRootNode m_byPhysLocaleRoot = null;

	/**
	 * Constructor for a RsrcRootNode.
	 * @param plugin the plugin this node belongs to
	 */
	public RsrcRootNode(PluginNavigationInterface plugin) {
		super(plugin, bundle.getString("RsrcRootNode.Name.txt"));
		// Population runs inside the constructor, so the node already has its children and is
		// marked populated before anyone uses it.
		_populateNode();
	}

	public Boolean displaysSASMCProperties()	{

		return Boolean.FALSE;
	}

	/** @see com.ralnoro.console.plugins.NodeInterface#getListViewData() */
	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions()
	 */
	public java.util.List getContextMenuActions() {
		return new Vector();
	}

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#getToolBarActions()
	 */
	public java.util.List getToolBarActions() {
		return new Vector();
	}

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#refresh()
	 */
	public void refresh() {
	}

	protected void _populateNode() {
		m_byAppRoot = new ApplicationRootNode(m_plugin); 
		addChildNode(m_byAppRoot);
		m_byPhysLocaleRoot = new PhysLocaleRootNode(m_plugin); 
				addChildNode(m_byPhysLocaleRoot);
		m_byMetaTypeRoot = new MdTypeRootNode(m_plugin); 
				addChildNode(m_byMetaTypeRoot);
		_setPopulated(true);
	}

	/**
	 * Returns the offered object unchanged without storing it, since this node keeps no list
	 * items.
	 */
	public Object addChildItem(Object object) {

		return object;
	}

	/**
	 * The argument must already be a NodeInterface or the cast throws ClassCastException; the
	 * parent is set before the child is appended.
	 */
	public NodeInterface addChildNode( Object childNode) {
	  	NodeInterface child= (NodeInterface) childNode;
		child.setParent(this);
		m_childNodes.add(child);
		return child;
	}

	public ApplicationRootNode getbyAppRootNode() {
		return m_byAppRoot;
	}

	public MdTypeRootNode getbyMetaTypeRootNode() {
		return m_byMetaTypeRoot;
	}

	public PhysLocaleRootNode getbyPhysLocaleRootNode() {
				return m_byPhysLocaleRoot;
	}

}
