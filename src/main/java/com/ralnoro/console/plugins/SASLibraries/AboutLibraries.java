package com.ralnoro.console.plugins.SASLibraries;

import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class provides methods to read the resource bundle and return
 * information about this plugin.
 * 
 */
public class AboutLibraries implements AboutInterface {

    /**
     * Root node icon
     */
    protected ImageIcon m_icon;

    /**
     * Resource bundle
     */
    protected static WAdminResource bundle = new WAdminResource(AboutLibraries.class);

    /**
     * Returns an image icon representing this node.
     * 
     * @return an image icon representing this node.
     */
    public ImageIcon getImage() {
        // The icon is loaded from the bundle on the first call and kept, so later calls return the
        // same ImageIcon instance.
        if (m_icon == null) {
            m_icon = bundle.getImageIcon("AboutLibraries.RootNode.Icon.image");
        }
        return m_icon;
    }

    /**
     * Returns the formal name of this plugin.
     * 
     * @return the formal name of this plugin.
     */
    @Override
    public String getFormalName() {
        return bundle.getString("Plugin.Name.txt");
    }

    /**
     * Returns the version of this plugin.
     * 
     * @return the version of this plugin.
     */
    @Override
    public String getVersion() {
        return bundle.getString("AboutLibraries.Version.txt");
    }

    /**
     * Returns the description of this plugin.
     * 
     * @return the description of this plugin.
     */
    @Override
    public String getDescription() {
        return bundle.getString("AboutLibraries.Description.txt");
    }

    /**
     * Returns the copyright of this plugin.
     * 
     * @return the copyright of this plugin.
     */
    @Override
    public String getCopyright() {
        return bundle.getString("AboutLibraries.Copyright.txt");
    }

    /**
     * Returns a list of plugin specific information. These can be
     * information like generic properties.
     * 
     * @return a list of plugin specific information.
     */
    @Override
    public Vector getAdditionalInfo() {
        // Returns null, not an empty Vector, so callers must treat null as meaning no additional
        // information.
        return null;
    }
}
