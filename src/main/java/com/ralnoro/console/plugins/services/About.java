package com.ralnoro.console.plugins.services;

import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * About view that delegates to an underlying data source.
 */
final class About implements AboutInterface
{
  // Access methods.................................

  // Construct an instance showing the given data.
  
  // @param aboutInterface The data source.
  // @exception IllegalArgumentException If aboutInterface is null.

  About(AboutInterface aboutInterface)

  {
    // A null source throws here, so construction fails and no getter ever runs against a null
    // source.
    this.setAboutData(aboutInterface);

  } // constructor


  /**
   * Returns the source object currently held, which is never null once construction has succeeded.
   */
  AboutInterface getAboutData()

  {
    return (this._aboutData);

  } // getAboutData


  // Allows for setting the data and refreshing the user interface.
  
  // @param aboutInterface New source data.
  // @exception IllegalArgumentException If aboutInterface is null.

  void setAboutData(AboutInterface aboutInterface)

  {
    if (aboutInterface == null)

      throw (new IllegalArgumentException());

    // Every getter below forwards to this field. The null check above is what keeps each call free
    // of a null dereference.
    this._aboutData = (aboutInterface);

  } // setAboutData


  // About Interface methods..........................

  // Image icon.

  public ImageIcon getImage()

  {
    return (this._aboutData.getImage());
  }


  // Product name.

  public String getFormalName()

  {
    return (
      this._aboutData.getFormalName());
  }


  // Product version.

  public String getVersion()

  {
    return (
      this._aboutData.getVersion());
  }


  // Product description.

  public String getDescription()

  {
    return (
      this._aboutData.getDescription());
  }


  // Product copyright info.

  public String getCopyright()

  {
    return (
      this._aboutData.getCopyright());
  }


  // Additional information text.

  public Vector getAdditionalInfo()

  {
    return (
      this._aboutData.getAdditionalInfo());
  }


  // Instance data..................................

  // Model holds the about information.

  private AboutInterface _aboutData = new AboutData();

} // class About
