package com.ralnoro.console.plugins.usermgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.usermgr.visuals.ModifyUMDefaultViewTab;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Navigation plugin for the User Manager in the Console. */
public class Plugin extends AbstractNavigationPlugin
{
	private static WAdminResource bundle = new WAdminResource(Plugin.class);

	/** Creation instance for the plugin. */
	public Plugin(ConsoleInterface console)
	{
		super(console);

		setIcon(bundle.getImageIcon("Person.Icon.32.image"));
		// This must run before setName and setDescription, which read m_aboutInfo; otherwise they
		// would dereference null.
		setAbout(new AboutUserMgr());

		setName(m_aboutInfo.getFormalName());
		setDescription(m_aboutInfo.getDescription());
		_setCategoryID("Environment");
		// The root node is created last because its constructor reads plugin.getName() and casts
		// getPlugin() to Plugin.
		setRootNode(new RootNode(this));
	}

	public void setAbout(AboutInterface aboutInfo)
	{
		m_aboutInfo = aboutInfo;
	}

	public Icon getIcon(int size)
	{
		// Scales the stored icon to a square of the requested size, so 16 gives 16x16. A new
		// ImageIcon is built on every call.
		return new ImageIcon(m_icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public NodeInterface getRootNode()
	{
		return m_rootNode;
	}

	public String getTooltip()
	{
		return getAbout().getDescription();
	}

	/**
* Returns a flag indicating whether the plugin supports drop operations.
  * @return <code>true</code> if the plugin supports drop operations, <code>false</code> otherwise.
  */
	public boolean supportsDropOperations()
	{
		return false;
	}

	/**
* Returns a list of WAPropertyTab objects for this Plugin.
  * @return a list of WAPropertyTab objects for this Plugin.
  */
	public List getOptionTabs()
	{
		ArrayList tabs = new ArrayList(1);
		// This cast relies on m_rootNode being the RootNode set in the constructor.
		tabs.add(new ModifyUMDefaultViewTab((RootNode)m_rootNode));

		return tabs;
	}
}
