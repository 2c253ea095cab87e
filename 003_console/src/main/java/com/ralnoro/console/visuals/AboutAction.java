package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.utils.MnemonicModel;
import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.mgmt.visuals.AboutDialog;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The AboutAction is an Action associated with a plugin. It is attached to the 
 * plugin and will be shown in the About menu.
 * 
 */
public class AboutAction extends AbstractAction{

    	private static final long serialVersionUID = 9200000001L;
		protected ConsoleInterface m_console;
		protected PluginNavigationInterface m_plugin;
		/**
		 * One bundle is shared by all instances of this action.
		 */
		protected static WAdminResource bundle = new WAdminResource(AboutAction.class);
		
		/**
		 * Constructor for this action
		 * @param console the associated ConsoleInterface, typically MainConsole
		 * @param plugin the plugin whose about information is shown
		 */
		public AboutAction(ConsoleInterface console, PluginNavigationInterface plugin) {
			m_console = console;
			m_plugin = plugin;
			// The plugin name is formatted into the menu text, so plugin must be non-null here.
			// The icon is requested at size 16.
			MnemonicModel.setActionTextAndMnemonic(this,
					bundle.formatString("AboutAction.Name.txt", plugin.getName()),
					bundle.getString("AboutAction.ShortDescription.txt"),
					Resources.getImageIcon(bundle.getString("AboutAction.Icon.image"), 16));
		}

	 	/**
	     * Invoked when an action occurs.
	     */
		@Override
		public void actionPerformed(ActionEvent e) 
	    {
			AboutInterface aboutInfo = m_plugin.getAbout();
			// A plugin that returns null from getAbout gets no dialog, and the action does
			// nothing.
			if (aboutInfo != null) {
				// The console must be a MainConsole. Any other ConsoleInterface fails this cast.
				AboutDialog aboutDialog = new AboutDialog((MainConsole)m_console, aboutInfo, 
						m_plugin.getName(), m_plugin.getClass().getName());
				aboutDialog.setVisible(true);
			}
	    }
	}
