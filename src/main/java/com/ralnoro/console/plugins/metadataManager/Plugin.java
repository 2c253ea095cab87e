package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import javax.swing.ImageIcon;

/**
 * The class designated as the entry point for the Meta Data Manager plug-in.
 */
public class Plugin extends AbstractNavigationPlugin implements PluginNavigationInterface
{
    protected static WAdminResource bundle = new WAdminResource(Plugin.class);

    /**
     * Plug-in constructor.
     * 
     * @param console Allows you to register listeners.
     */
    public Plugin(ConsoleInterface console)
    {
        super(console);

        ImageIcon icon = bundle.getImageIcon("Plugin.TreeIcon.image");
        setIcon(icon);
        setName(bundle.getString("Plugin.Name.txt"));
        setDescription(bundle.getString("Plugin.Description.txt"));
        // Places the plug-in under the "Environment" category in the console tree.
        _setCategoryID("Environment");

        setRootNode(new RootNode(this));
        
        // The service loader receives the console only after the root node has been built. Nodes
        // that use MetadataServiceLoader get it from here.
        MetadataServiceLoader.setConsole(getConsole());
    }

    /**
     * 
     * @return Returns true if the client must be connected to the Metadata Server in order to use this plug-in.
     */
    public boolean needsConnection()
    {
        // False lets the plug-in load and show its tree before any metadata server connection
        // exists.
        return false;
    }

    /**
     * 
     * @return Returns if this plug-in supports drop operations. If no, getCanDrop and doDrop will never be called.
     */
    public boolean supportsDropOperations()
    {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.console.plugins.PluginInterface#getAbout()
     */
    public AboutInterface getAbout()
    {
        return new AboutMetaManager();
    }

}
