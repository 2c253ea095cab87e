package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import javax.swing.ImageIcon;

public class Plugin extends AbstractNavigationPlugin implements
		PluginNavigationInterface {
	protected static WAdminResource bundle = new WAdminResource(Plugin.class);

	/**
	 * Creates a new Plugin object
	 *
	 * @param console
	 *          the console this object belongs to
	 */
	public Plugin(ConsoleInterface console) {
		// Icon, name, description and category are set before the root node is created, and the
		// root node is given this plugin.
		super(console);

		ImageIcon icon = bundle.getImageIcon("Common.RootNode.Icon.image");
		this.setIcon(icon);

		this.setName(bundle.getString("Plugin.Name.txt"));

		this.setDescription(bundle.getString("Plugin.Description.txt"));

		// Places the plugin in the "Environment" category.
		this._setCategoryID("Environment");

		this.setRootNode(new RootNode(this));

	}

	/**
	 * Indicates whether drag and drop operations are supported 
	 * 
	 * @return true if drag and drop operations are supported, otherwise false
	 */
	public boolean supportsDropOperations() {

		// Drop operations are never accepted by this plugin.
		return false;
	}

	/**
	 * Returns an implementation of the AboutInterface specific to the Libraries
	 * plugin
	 * 
	 * @return an implementation of the AboutInterface specific to the Libraries
	 * plugin
	 */
	public AboutInterface getAbout() {
		// A new AboutLibraries is created on every call.
		return new AboutLibraries();
	}
}
