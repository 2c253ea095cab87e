package com.ralnoro.console.plugins.pluginManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractPlugin;
import com.ralnoro.console.plugins.PluginToolInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Tool plugin that opens the plugin manager, where the plugins' metadata can be created or removed.
 */
public class Plugin extends AbstractPlugin implements PluginToolInterface {

  /** The actions added to the Tools menu */
  protected List m_actions;

  /** The resource bundle. */
  protected static WAdminResource bundle = new WAdminResource(Plugin.class);

  /**
   * Create an instance of this plugin.
   */
  public Plugin(ConsoleInterface console) {
    super(console);

    setName(bundle.getString("Plugin.Name.txt"));
    setDescription(bundle.getString("Plugin.Description.txt"));

  }

  /**
   * Get the {@link javax.swing.Action actions} that should be added to the main application's Tools menu.
   * <p>
   * This plugin adds an action to the Tools menu.
   * 
   * @return a List of Action objects for this plugin
   */
  public List getToolsMenuActions() {
    // Built once on first call. Later calls return the same list holding one action instance.
    if (m_actions == null) {
      m_actions = new ArrayList(1);
      // The panel leaves this Plugin class out of its own list.
      m_actions.add(new ManagerToolAction(m_console, this));
    }
    return m_actions;
  }
}
