package com.ralnoro.console.plugins.OMITool;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractPlugin;
import com.ralnoro.console.plugins.PluginToolInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main OMITool class. This class is an OMITool plugin and implements the
 * PluginToolInterface.
 *
 */
public class Plugin extends AbstractPlugin implements PluginToolInterface {

   //---------------------
   // Protected
   //---------------------

   /** The list of actions supported by this plugin. */
   protected List m_actions;

   /** The default resource bundle for this class. */
   protected static WAdminResource bundle = new WAdminResource(Plugin.class);

   //---------------------
   // Constructors
   //---------------------

   /** Instantiates an instance of the OMITool plugin. */
   public Plugin(ConsoleInterface console) {
      super(console);
      // Name and description come from the resource bundle, so they follow the locale of the
      // message catalog.
      setName(bundle.getString("Plugin.Name.txt"));
      setDescription(bundle.getString("Plugin.Description.txt"));
   }

   //---------------------
   // Public methods
   //---------------------

   /**
    * Returns a list of actions to be displayed in the Tools menu. 
    * @return a <code>List</code> containing action objects to be listed in the Tools menu.
    */
   public List getToolsMenuActions() {
      // The action list is built on first request and the same list is returned afterwards. The
      // menu therefore always holds exactly one OMIToolAction for this plugin.
      if (m_actions == null) {
         m_actions = new ArrayList(1);
         m_actions.add(new OMIToolAction(m_console));
      }

      return m_actions;
   }
}
