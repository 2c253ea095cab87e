package com.ralnoro.console.plugins.bilineage;

import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <p>Title: AboutBILineage </p>
 * <p>Description: Used by SAS Management Console
       to display about information </p>
 */
public class AboutBILineage implements AboutInterface 
{	
	protected ImageIcon m_icon;
	/**
	 * One bundle shared by all instances; every string and image this class returns is looked up
	 * in it by key.
	 */
	private static WAdminResource bundle = 
	         new WAdminResource(AboutBILineage.class);
	
	public AboutBILineage() { }

	/**
	 * Retrieves the graphic icon for the plug-in.
	 * This icon will appear in the
	 * <code>About</code> dialog box.
	 * <p>
	 * @return Plugin's graphic icon.
	 *
	 */
	public ImageIcon getImage() 
	{
		// The icon is loaded from the bundle on the first call and cached in m_icon; later calls
		// return that same instance.
		if ( m_icon == null )
			m_icon = bundle.getImageIcon("Plugin.TreeIcon_32.image");
		return m_icon;
	}
	
	/**
	 * Retrieves the plug-in formal name.
	 * <p>
	 * @return Plugin formal name.
	 *
	 */
	public String getFormalName() 
	{
	  return bundle.getString("Plugin.Name.txt");
	}

	/**
	 * Retrieves the plug-in version string.
	 * <p>
	 * @return Plugin version string.
	 *
	 */
	public String getVersion()
	{
	  return bundle.getString("Plugin.Version.txt");
	}

	/**
	 * Retrieves the plug-in description.
	 * The description will appear in the
	 * <code>About</code> dialog box.
	 * <p>
	 * @return Plugin description.
	 *
	 */
	public String getDescription() 
	{
		return bundle.getString("Plugin.Description.txt");
	}
	
	/**
	 * Retrieves the plug-in copyright information.
	 * The copyright will appear in the
	 * <code>About</code> dialog box.
	 * <p>
	 * @return Plugin copyright.
	 *
	 */
	public String getCopyright() 
	{
		return bundle.getString("Plugin.Copyright.txt");
	}

	/**
	 * Retrieves any additional information.
	 * <p>
	 * @return always null; there is no additional information.
	 *
	 */
	public Vector getAdditionalInfo() 
	{
		// Callers must handle a null Vector here, not an empty one.
		return null;
	}
		  
}
