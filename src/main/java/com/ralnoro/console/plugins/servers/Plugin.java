package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import javax.swing.ImageIcon;

/**
 * The type for the Server Manager plugin.
 */
public class Plugin 
  extends AbstractNavigationPlugin
  implements PluginNavigationInterface
{
   /**
    * Resource bundle for localization.
    */
   static protected WAdminResource bundle = new WAdminResource(Plugin.class);

   /**
    * The constructor for the plugin. Prepare the plugin and add the root node
    * to the model.
    *
    * @param console A <code>ConsoleInterface</code> that contains this plugin.
    */
   public Plugin(ConsoleInterface console)
   {
      // Invoke superclass constructor
      super(console);

      // Set the icon
      ImageIcon icon = (ImageIcon)IconUtil.getServerManagerPluginIcon(16);
      // The cast assumes IconUtil returns an ImageIcon at size 16. Any other Icon type would throw
      // ClassCastException here.
      this.setIcon(icon);

      // Set the name of the plugin
      this.setName(bundle.getString("Plugin.Name.txt"));

      // Set the description of the plugin
      this.setDescription(bundle.getString("Plugin.Description.txt"));

      // Category ID
      this._setCategoryID("Environment");

      // Add the first level of nodes for the plugin
      RootNode root = new RootNode(this);
      // The root node is created last, after icon, name, description and category are set, and
      // receives this plugin.
      this.setRootNode(root);
   }
   
   /**
    * Returns <code>true</code> if the plugin supports drag and drop.
    *
    * @return <code>true</code> if the plugin supports drag and drop
    */
   public boolean supportsDropOperations()
   {
      // Drag and drop is always off for this plugin.
      return false;
   }

   /**
    * Returns the <code>AboutInterface</code> object for the Server Manager. 
    *
    * @return The <code>AboutInterface</code> object for the Server Manager
    *         plugin.
    */
   public AboutInterface getAbout()
   {
      // A new about object is built on every call.
      AboutServerMgr aboutBox = new AboutServerMgr();
      return (AboutInterface)aboutBox;
   }
}
