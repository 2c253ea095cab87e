package com.ralnoro.console.plugins.usermgr;

import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/** Contains information about this plugin that is viewable from the
    about dialog in the Console. */
public class AboutUserMgr implements AboutInterface
{
	private static WAdminResource bundle = new WAdminResource(AboutUserMgr.class);

	protected ImageIcon m_icon = null;

	public javax.swing.ImageIcon getImage() {
		// The 16-pixel icon is loaded on the first call and cached, so later calls return the same
		// object.
		if (m_icon == null)
			m_icon = Resources.getImageIcon("UserManager_plugin", 16);
		return m_icon;
	}

	public String getFormalName() {
		return bundle.getString("Plugin.FormalName.txt");
	}

	public String getVersion() {
		return bundle.getString("Plugin.Version.txt");
	}

	public String getDescription() {
		return bundle.getString("Plugin.Description.txt");
	}

	public String getCopyright() {
		return bundle.getString("Plugin.Copyright.txt");
	}

	public Vector getAdditionalInfo() {
		// Returns null rather than an empty vector.
		return null;
	}
}
