package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import javax.swing.ImageIcon;

/**
 * This class represents a metadata PropertyGroup object in the navigation tree.
 */
public class PropertyGroupNode extends GenericParentNode
{
	private static WAdminResource bundle = new WAdminResource(PropertyGroupNode.class);
	public static final ImageIcon NODE_ICON = bundle.getImageIcon("PropertyGroupNode.PropertyGroupIcon.image");

	/**
	 * Default constructor.
	 */
	public PropertyGroupNode(PluginNavigationInterface plugin, CMetadata metaobj)
	{
		super(plugin, metaobj);
		setIcon(NODE_ICON);
		setExpandedIcon(NODE_ICON);
		setCollapsedIcon(NODE_ICON);
	}


	/**
	 * Default impl. of method to populate the node.
	 */
	protected void _populateNode()
	{
		// Get all grouped Properties for this PropertyGroup
		PropertyGroup nodeMeta = (PropertyGroup) getMetadataObject();
		AssociationList properties = null;
		try
		{
			// On either exception properties stays null. The method then returns before
			// _setPopulated, so the node stays unpopulated.
			properties = nodeMeta.getGroupedProperties(true);
		}
		catch (MdException e)
		{
			Workspace.getDefaultLogger().error("",e);
		} catch(RemoteException re) {
			Workspace.getDefaultLogger().error("",re);
		}
		// if there are no properties return.
		if (properties == null)
			return;

		// Each Property becomes a tree child and also a list-view wrapper that points at that
		// child. m_childNodes and m_childItems grow in step.
		for (int k = 0; k < properties.size(); k++)
		{
			// For each Property found create a PropertyNode and populate the list view

			Property currProperty = (Property) properties.get(k);
			UMMetadataWrapper metaWrap = new UMMetadataWrapper(currProperty);
			NodeInterface node = addChildNode(currProperty);
			metaWrap.setNode(node);
			metaWrap.setIcon(PropertyNode.NODE_ICON);
			m_childItems.add(metaWrap);
		}
		// go back and set the table model data and notify listeners
		m_tableModel.setItemList(m_childItems);

		// call parent method to flip populated state
		_setPopulated(true);
	}

	/**
	 * Default implementation of method to add a child node to represent a
	 * <CODE>Property</CODE> object encountered during population.
	 */
	public NodeInterface addChildNode(
		Object object)
	{
		// The object must be a Property or the cast throws. The node is added to m_childNodes
		// before its parent is set.
		NodeInterface node = new PropertyNode(getPlugin(), (Property)object);
		m_childNodes.add(node);
		node.setParent(this);

		return node;
	}

	/**
	 * Child items are not added through this method; always returns null.
	 * @param object the item offered to this node
	 */
	public Object addChildItem(Object object)
	{
		// Returning null here means callers get no item back.
		return null;
	}

}
