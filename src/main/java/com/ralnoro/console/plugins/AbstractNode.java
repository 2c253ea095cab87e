package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base class for nodes (both intermediate and leaf) in the console tree.
 */
public abstract class AbstractNode implements NodeInterface, NodeExpansionInterface, Comparable
{

	/**
	 * The plug-in is null for nodes built with the parent constructor.
	 */
	protected PluginNavigationInterface m_plugin;
	protected String m_strName;
	protected MutableTreeNode m_parent;
	/**
	 * Transient, so the user object is excluded from Java serialization.
	 */
	protected transient Object m_userObject;

	/**
	 * Creates a node provided by the given plug-in.
	 *
	 * @param plugin plugin
	 * @param strName name of the node that appears in the tree
	 */
	public AbstractNode(PluginNavigationInterface plugin, String strName)
	{
		m_plugin = plugin;
		m_strName = strName;
	}

	/**
	 * Creates a node that appears beneath the given parent node.
	 *
	 * @param parent parent of this node
	 * @param strName name of this node
	 */
	public AbstractNode(NodeInterface parent, String strName)
	{
		// The plug-in stays null here, so getPlugin() returns null for such nodes.
		m_parent = parent;
		m_strName = strName;
	}

	/**
	 * Creates a new abstract node.
	 *
	 * @param plugin plug-in that provides the node
	 */
	public AbstractNode(PluginNavigationInterface plugin)
	{
		// The name stays null, so toString() returns null and compareTo passes a null name to the
		// collator.
		m_plugin = plugin;
	}


	/**
	 * {@inheritDoc}
	 */
	public PluginNavigationInterface getPlugin()
	{
		return m_plugin;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.NodeInterface#getName()
	 */
	public String getName()
	{
		return m_strName;
	}

	/**
	 * Sets the name of the node.
	 *
	 * @param strName Name of node
	 */
	public void setName(String strName)
	{
		m_strName = strName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		// Always true, so compareTo sorts every base node in the same group unless a subclass
		// overrides this.
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children()
	{
		// Returns null, not an empty enumeration, so callers must check. Subclasses that hold
		// children should override children, getChildCount, getChildAt and getIndex together.
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int index)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.MutableTreeNode#insert(MutableTreeNode, int)
	 */
	public void insert(MutableTreeNode child, int index)
	{
		// Implementation not supported in the base class
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.MutableTreeNode#remove(int)
	 */
	public void remove(int index)
	{
		// Implementation not supported in the base class
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.MutableTreeNode#remove(MutableTreeNode)
	 */
	public void remove(MutableTreeNode node)
	{
		// Implementation not supported in the base class
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.MutableTreeNode#removeFromParent()
	 */
	public void removeFromParent()
	{
		// Implementation not supported in the base class
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.MutableTreeNode#setParent(MutableTreeNode)
	 */
	public void setParent(MutableTreeNode newParent)
	{
		// Only records the parent; the node is not added to the parent's children.
		m_parent = newParent;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.tree.MutableTreeNode#setUserObject(Object)
	 */
	public void setUserObject(Object object)
	{
		m_userObject = object;

	}

	/**
	 * One locale-aware collator shared by all nodes for ordering names.
	 */
	final static SASStringComparator shared_comparator = SASCollatorFactory.createCollator();
	/**
	 * {@inheritDoc}
	 */
	public int compareTo(Object o)
	{

		// A non-AbstractNode argument throws ClassCastException. A null argument throws
		// NullPointerException from o.getClass().
		if (! (o instanceof AbstractNode))
		{
			ClassCastException cce = new ClassCastException(
					"can't compare AbstractNode and " + o.getClass());
			throw cce;
		}
		AbstractNode him = (AbstractNode) o;

		boolean imARealNode = getAllowsChildren();
		boolean heIsRealNode = him.getAllowsChildren();

		// Nodes that allow children sort before those that do not; within each group they are
		// ordered by collated name. For example, folder "b" precedes item "a".
		if ( (imARealNode && heIsRealNode) || (!imARealNode && !heIsRealNode))
			return shared_comparator.compare(this.getName(), him.getName());
		else
		{
			if (imARealNode)
				return -1;
			//he's not a real node but I am
			else
				return 1;
			//I am not a real node but he is
		}

	}

	public abstract List getContextMenuActions();

	/**
	 * {@inheritDoc}
	 */
	public TreeNode getParent()
	{
		return m_parent;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract TableModelInterface getListViewData();

	public int getIndex(TreeNode treeNode)
	{
		// Always 0, whatever node is passed.
		return 0;
	}


	/**
	 * {@inheritDoc}
	 */
	public CustomViewInterface getCustomView()
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract List getToolBarActions();

	/**
	 * {@inheritDoc}
	 */
	public String getStatusLineText()
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public List getPropertyTabs()
	{
		return null;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralnoro.console.plugins.NodeInterface#getTreePath()
	 */
	public TreePath getTreePath()
	{
		// Walks parent links up to the root, inserting at the front so the path runs from the root
		// to this node; for example, root > A > B gives [root, A, B]. Every parent must implement
		// NodeInterface or the cast throws.
		TreePath path;
		Vector items = new Vector();
		NodeInterface currentNode = this;
		NodeInterface parent;
		while (currentNode != null)
		{
			items.add(0, currentNode);
			parent = (NodeInterface) currentNode.getParent();
			currentNode = parent;
		}

		path = new TreePath(items.toArray());
		return path;
	}

	/**
	 * {@inheritDoc}
	 */
	public Root getMetadataObject()
	{
		return null;
	}

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#refresh()
	 */
	public abstract void refresh();

	/**
	 * @see com.ralnoro.console.plugins.NodeInterface#getIcon(int)
	 */
	public Icon getIcon(int size)
	{
		return null;
	}

	/**
	 * This class doesn't handle drag & drop actions.
	 */
	public void drop(Vector dropItems)
	{
	}

	/**
	 * Deals with events originated by the Console. Subclasses should override
	 * if they are holding on to any resources that need to be freed. This
	 * class does nothing.
	 *
	 * @param evt
	 *            all objects in the tree have the same kind of information
	 *            about what's going on in the console.
	 */
	public void consoleChange(ConsoleChangeEvent evt)
	{
		// If node holds on to a resource (such as a Remote Workspace) and needs to be shut down
		// before exiting, override this method.
		// This class does nothing.
	}

	/**
	 * {@inheritDoc}
	 */
	public void willExpand(TreeExpansionEvent evt)
			throws ExpandVetoException
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void expanded(TreeExpansionEvent evt)
	{


	}

	/**
	 * {@inheritDoc}
	 */
	public void willCollapse(TreeExpansionEvent evt)
			throws ExpandVetoException
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void collapsed(TreeExpansionEvent evt)
	{


	}
}
