package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Navigation plugin for the grid manager. The constructor builds the icon, name, description, root
 * node, filter options and About data once.
 */
public class Plugin
    extends com.ralnoro.console.plugins.AbstractNavigationPlugin
{

  /**
   * Resource bundle for the localized strings of this plugin.
   */
  protected static WAdminResource bundle = new WAdminResource(Plugin.class);
  About _about;
  private FilterOptions ws;
  /**
   * Constructor that creates a GridManager plugin.
   *
   * @param console Reference to the console.
   */
  public Plugin(final com.ralnoro.console.ConsoleInterface console)
  {
    super(console);
    ImageIcon myIcon = com.ralnoro.visuals.Resources.getImageIcon("GridManager_plugin", 16);
    setIcon(myIcon);
    setName(bundle.getString("Plugin.FormalName.txt"));
    setDescription(bundle.getString("Plugin.Description.txt"));
    _setCategoryID("Environment");
    // RootNode takes getName() as its label, so setName must stay above this line.
    RootNode newRoot = new RootNode(this, getName());
    setRootNode(newRoot);
    ws = new FilterOptions();
    _about = new About();
  }
  /**
   * Returns the FilterOptions made in the constructor. It is the same instance on every call and
   * is not null after construction.
   */
  public FilterOptions getWorkSpaceFile(){
	    return ws;
	  } 
  /**
   * Definite answer to the question of whether or not the plugin supports drop
   * operations.
   *
   * @return false because neither source or target drop operations are
   * supported.
   */
  public boolean supportsDropOperations()
  {
    return false;
  }
  /**
   * The plugin only works while the console has a connection. RootNode.needsConnection returns
   * true as well.
   */
  public boolean needsConnection()
  {
    return true;
  } 
  /**
   * Provides An "About Box" that provides general information.
   *
   * @return Object to provide description information.
   */
  public final AboutInterface getAbout()
  {
    // _about is set in the constructor. This branch only rebuilds it if the field has been cleared
    // since, so callers normally get the same instance.
    if (_about == null)
    {
      _about = new About();
    }
    return _about;
  }

  /**
   * Provides a standard AboutInterface implementation for the Grid Manager
   * plugin.
   */
  private class About
      implements AboutInterface
  {

    /**
     * Reference to the image icon for this plugin.
     */
    private ImageIcon _imageIcon;
    /**
     * Each field stays null until its getter fills it from the bundle or the manifest, or a setter
     * assigns it. Setting null brings back the default on the next get.
     */
    private String _formalName;
    private String _version;
    private String _description;
    private String _copyright;
    private final java.util.List _additionalInfo =
        new java.util.ArrayList(5);

    /**
     * Constructs the About properties.
     */
    About()
    {
    }

    /**
     * Constructs the About properties with optional initial data.
     *
     * @param formalName The formal name.
     * @param description For documentation purposes.
     * @param version For admin purposes and documentation.
     * @param copyright The copyright.
     * @param imageIcon The image icon.
     * @param additionalInfo Strings to be added as additional information.
     */
    About(final String formalName, final String description,
          final String version, final String copyright,
          final ImageIcon imageIcon, final java.util.List additionalInfo)
    {
      this();
      setFormalName(formalName);
      setDescription(description);
      setVersion(version);
      setCopyright(copyright);
      setImage(imageIcon);
      // setAdditionalInfo throws IllegalArgumentException on null, so this constructor rejects a
      // null list even though it accepts null for every other argument.
      setAdditionalInfo(additionalInfo);
    }

    /**
     * Returns an image icon.
     *
     * @return Current The image icon reference.
     */
    public final ImageIcon getImage()
    {
      // This loads the same 16-pixel icon the plugin uses. After a ClassCastException the field
      // stays null and the next call tries again.
      if (_imageIcon == null)
      {
        try
        {
          _imageIcon = com.ralnoro.visuals.Resources.getImageIcon(
              "GridManager_plugin", 16);
        } catch (java.lang.ClassCastException e)
        {
          // ignore the Icon exception
          _imageIcon = null;
        }
      }
      return _imageIcon;
    }

    /**
     * Sets an image icon.
     *
     * @param imageIcon The new image icon reference.
     */
    public final void setImage(final ImageIcon imageIcon)
    {
      _imageIcon = imageIcon;
    }

    /**
     * Returns the formal name.
     *
     * @return The formal name.
     */
    public final String getFormalName()
    {
      if (_formalName == null)
      {
        _formalName = bundle.getString("Plugin.FormalName.txt");
      }
      return _formalName;
    }

    /**
     * Sets the formal name.
     *
     * @param formalName The formal name to set.
     */
    public final void setFormalName(final String formalName)
    {
      _formalName = formalName;
    }

    /**
     * Returns the version from the jar manifest.
     *
     * @return The version from the jar manifest.
     */
    public final String getVersion()
    {
      if (_version == null)
      {
        // The value comes from the package's Implementation-Version attribute. It is null when
        // that attribute is absent, and then the bundle text is used.
        String implementationVersion =
            getClass().getPackage().getImplementationVersion();
        _version = (implementationVersion != null ? implementationVersion
                                                  : bundle.getString(
            "Plugin.Version.txt"));
      }
      return _version;
    }

    /**
     * Sets the version.
     *
     * @param version The version to set.
     */
    public final void setVersion(final String version)
    {
      _version = version;
    }

    /**
     * Returns the description.
     *
     * @return The description.
     */
    public final String getDescription()
    {
      if (_description == null)
      {
        _description = bundle.getString("Plugin.Description.txt");
      }
      return _description;
    }

    /**
     * Sets the description.
     *
     * @param description The description to set.
     */
    public final void setDescription(final String description)
    {
      _description = description;
    }

    /**
     * Returns the copyright.
     *
     * @return The copyright.
     */
    public final String getCopyright()
    {
      if (_copyright == null)
      {
        _copyright = bundle.getString("Plugin.Copyright.txt");
      }
      return _copyright;
    }

    /**
     * Sets the copyright.
     *
     * @param copyright The copyright to set.
     */
    public final void setCopyright(final String copyright)
    {
      _copyright = copyright;
    }

    /**
     * Gets the additional information.
     *
     * @return The additional information.
     */
    public final Vector getAdditionalInfo()
    {
      // The result is a new Vector holding the same elements, so changes to it do not reach the
      // stored list.
      int i, numItems = _additionalInfo.size();
      final Vector list = new Vector(numItems);
      for (i = 0; i < numItems; i++)
        list.add(_additionalInfo.get(i));
      return list;
    }

    /**
     * Sets additional information.
     *
     * @param additionalInfo The additional information to set. The list
     * elements must be Strings.
     */
    public final void setAdditionalInfo(final java.util.List additionalInfo)
    {
      // A non-null list replaces the whole contents, copied element by element, so later changes
      // to the argument have no effect. Null throws and leaves the old contents in place.
      if (additionalInfo != null)
      {
        _additionalInfo.clear();
        _additionalInfo.addAll(additionalInfo);
      } else
	throw new IllegalArgumentException();
    }
  }
}
