/*
 * Shows one metadata Property as a tree node, passing the plugin and metadata object to
 * GenericMetaNode and setting its icon.
 */
package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.plugins.common.GenericMetaNode;
import com.ralnoro.workspace.WAdminResource;

import javax.swing.ImageIcon;

/**
 * This class represents a metadata Property object in the navigation tree.
 */
public class PropertyNode extends GenericMetaNode
{
	private static WAdminResource bundle = new WAdminResource(PropertyNode.class);
	/**
	 * Static, so every PropertyNode shares one icon; PropertyGroupNode also reuses it for its list
	 * rows.
	 */
	public static final ImageIcon NODE_ICON = bundle.getImageIcon("PropertyNode.PropertyIcon.image");

	/**
	 * Default constructor.
	 */
	public PropertyNode(PluginNavigationInterface plugin, CMetadata metaobj)
	{
		super(plugin, metaobj);
		setIcon(NODE_ICON);
	}

}
