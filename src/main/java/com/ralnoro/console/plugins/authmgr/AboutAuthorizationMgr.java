package com.ralnoro.console.plugins.authmgr;

import com.ralnoro.visuals.Resources;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Plug-in property dialog information.
 */
public class AboutAuthorizationMgr implements AboutInterface {

    private static WAdminResource bundle = new WAdminResource(AboutAuthorizationMgr.class);
    
    protected ImageIcon m_icon = null;

    public AboutAuthorizationMgr() {
    }

    public ImageIcon getImage() {
        // The icon is loaded at 16 pixels on the first call only; later calls return the cached
        // instance.
        if (m_icon == null) {
            m_icon = Resources.getImageIcon("AuthorizationManager_plugin", 16);
        }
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
    
    public Vector getAdditionalInfo(){
    	// Returns null rather than an empty vector.
    	return null;
    }
    
}
