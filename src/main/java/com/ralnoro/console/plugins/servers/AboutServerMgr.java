package com.ralnoro.console.plugins.servers;

import com.ralnoro.console.plugins.servers.visuals.IconUtil;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class provides the text for the Plugin About Box.
 *
 */
public class AboutServerMgr implements AboutInterface
{
  /**
   * Shared by all instances. Every About Box string is looked up by key in the resource bundle
   * tied to this class.
   */
  protected static WAdminResource m_bundle = new WAdminResource(AboutServerMgr.class);

  /**
   * Constructor for AboutServerMgr
   */
  public AboutServerMgr()
  {
    super();
  }

  /**
   * Get the ImageIcon that is to be displayed in the About Box.
   *
   * @return the ImageIcon.
   * @see AboutInterface#getImage()
   */
  public ImageIcon getImage()
  {
    // Asks for the 32-pixel plugin icon. The cast assumes IconUtil returns an ImageIcon; any other
    // Icon type throws a ClassCastException.
    return (ImageIcon)IconUtil.getServerManagerPluginIcon(32);
  }

  /**
   * Get the Formal Name of the Plugin, as it is displayed in the About Box.
   *
   * @return the Formal Name.
   * @see AboutInterface#getFormalName()
   */
  public String getFormalName()
  {
    return m_bundle.getString("Plugin.Name.txt");
  }

  /**
   * Get the Version Description of the Plugin.
   *
   * @return the Version Description.
   * @see AboutInterface#getVersion()
   */
  public String getVersion()
  {
    return m_bundle.getString("AboutServerMgr.Version.txt");
  }

  /**
   * Get the Description of the Plugin.
   *
   * @return the Description.
   * @see AboutInterface#getDescription()
   */
  public String getDescription()
  {
    return m_bundle.getString("AboutServerMgr.Description.txt");
  }

  /**
   * Get the Copyright text of the Plugin.
   *
   * @return the Copyright text.
   * @see AboutInterface#getCopyright()
   */
  public String getCopyright()
  {
    return m_bundle.getString("AboutServerMgr.Copyright.txt");
  }

  /**
   * Get the additional text to show for the Plugin (typically empty).
   * @return null.
   * @see AboutInterface#getAdditionalInfo()
   */
  public Vector getAdditionalInfo()
  {
    // Always null, not an empty Vector, so callers must check for null before iterating.
    return null;
  }
} // end of AboutServerMgr class
