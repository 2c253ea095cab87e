/*
 * Navigation node for a content type whose only possible child is its primary property group. That
 * group becomes a PropertyGroupNode child plus one table row linked to it. addChildItem adds
 * nothing and returns null.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ContentType;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PropertyGroup;
import com.ralnoro.plugins.common.GenericParentNode;
import com.ralnoro.plugins.common.util.UMMetadataWrapper;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;

import javax.swing.ImageIcon;

public class ContentTypeNode extends GenericParentNode
{
	private static WAdminResource bundle = new WAdminResource(ContentTypeNode.class);
	public static final ImageIcon CONTENT_TYPE_ICON = 
		bundle.getImageIcon("ContentTypeNode.ContentTypeIcon.image");

	public ContentTypeNode(PluginNavigationInterface plugin, CMetadata metaTree)
	{
		super(plugin, metaTree);

		setIcon(CONTENT_TYPE_ICON);
		setExpandedIcon(CONTENT_TYPE_ICON);
		setCollapsedIcon(CONTENT_TYPE_ICON);
	}
	
	protected void _populateNode()
	{
		ContentType nodeMeta = (ContentType)this.getMetadataObject();
		PropertyGroup propertyGroup = null;
		try {
			// Either exception leaves the group null, so the node ends populated with no child and
			// an empty table.
			propertyGroup = nodeMeta.getPrimaryPropertyGroup();
		}catch(MdException e){
			e.printStackTrace();
		}catch(RemoteException re){
			Workspace.getDefaultLogger().error("",re);
		}
			
		if (propertyGroup != null) {
			UMMetadataWrapper metaWrap = new UMMetadataWrapper(propertyGroup);
			NodeInterface node = this.addChildNode(propertyGroup);
			metaWrap.setNode(node);
			// The row uses PropertyGroupNode's icon so it matches the child node's appearance.
			metaWrap.setIcon(PropertyGroupNode.NODE_ICON);
			m_childItems.add(metaWrap);
		}
		m_tableModel.setItemList(m_childItems);
		this._setPopulated( true );
	}
	
	public NodeInterface addChildNode(Object object)
	{
		NodeInterface node = new PropertyGroupNode(getPlugin(), (PropertyGroup)object);

		m_childNodes.add(node);
		node.setParent(this);
        return node;
	}
	/**
	 * Returns null and leaves both lists unchanged, so items reported through this method never
	 * appear under this node.
	 */
	public Object addChildItem(Object object)
	{
		return null;
	}

}
