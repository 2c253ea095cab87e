package com.ralnoro.console.plugins.metadataManager;

import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

public class AboutMetaManager implements AboutInterface {
	protected static WAdminResource bundle = new WAdminResource(AboutMetaManager.class);
	
	public ImageIcon getImage() {
	     return (ImageIcon)Images.getIcon32(Images.METADATAMGR_ICON);
	}

	public String getFormalName() {
		return bundle.getString("AboutMetaManager.Name.txt");
	}

    public String getVersion(){
    	return bundle.getString("AboutMetaManager.Version.txt");
    }
	
    public String getDescription() {
    	return bundle.getString("AboutMetaManager.Description.txt");
    }

    public String getCopyright() {
    	return bundle.getString("AboutMetaManager.Copyright.txt");
    }

    /**
     * Returns null rather than an empty Vector when there is no additional info.
     */
    public Vector getAdditionalInfo() {
		return null;
    }
}
