package com.ralnoro.console.plugins.services;

import com.ralnoro.text.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * About Data class for Foundation Service
 */
final class AboutData
implements MutableAboutInterface
{
    // Construct an instance holding some generic data.

    public AboutData()

    {

      this.setFormalName(
          RB.getStringResource("ServiceManagerPlugin.aboutFormalName.txt"));

      this.setDescription(
          RB.getStringResource("ServiceManagerPlugin.aboutDescription.txt"));

      // Locale.US keeps the year in ASCII digits whatever the default locale is. The year comes
      // from the clock at construction, so an instance built in 2024 shows 2024.
      final SimpleDateFormat 
        sdf = new SimpleDateFormat("yyyy", Locale.US);

      this.setCopyright(
          Message.format(
              RB.getResources(), 
              "ServiceManagerPlugin.aboutCopyright.fmt.txt", 
              sdf.format(new Date())));

      // The image is set after the text fields. If no usable icon is found, _imageIcon stays null
      // and getImage returns null, while the string getters return "".
      this.setImage();           

      this.setVersion();

      return;

    } // constructor
    
    
    // Mutable About Interface methods..................

    // Image icon.

    public ImageIcon getImage()

    {
      return (this._imageIcon);
    }



    // Assigns a new image icon (performed by interface)

    public void setImage(ImageIcon imageIcon)

    {
      this._imageIcon = imageIcon;

      return;

    } // setImage



    // Product formal name.

    public String getFormalName()

    {
      // The string getters map null to "", so callers never receive a null string.
      return (null == this._formalName ?
              "" : this._formalName);
    }

    // Assigns a new service name (performed by interface)

    public void setFormalName(String formalName)

    {
      this._formalName = formalName;

      return;

    } // setFormalName

    // Product version.

    public String getVersion()

    {
      return ( null == this._version ? 
              "" : this._version );
    }

    // update product version

    public void setVersion(String version)

    {
      this._version = version;

      return;
    }


    // Product description.

    public String getDescription()

    {
      return ( null == this._description ? 
              "" : this._description );
    }

    // Assigns a new description (performed by interface).

    public void setDescription(String description)

    {
      this._description = description;

      return;
    }


    // Copyright information.

    public String getCopyright()

    {
      return (null == this._copyright ? 
              "" : this._copyright);
    }



    // Assigns a new copyright (performed by interface).

    public void setCopyright(String copyright)

    {
      this._copyright = copyright;

      return;

    } // setCopyright



    // Additional information.

    public Vector<String> getAdditionalInfo()

    {
    	// copy out a clean Vector from a list

      return 
          (
              new Vector<String>(
                  Arrays.asList(this._additionalInfo.toArray(new String[0]))
                  )
              )
          ;
    }


    public void setAdditionalInfo(List<String> al)

    {
      // The contents are replaced in place because the list is final. A null argument clears the
      // list, and then addAll throws.
      this._additionalInfo.clear();
      this._additionalInfo.addAll(al);

      return;

    } // setAdditionalInfo



    // Instance methods..........................



    // function populates image icon

    private void setImage()
    {
      ImageIcon
        ic = null;

      // get the plugin icon.

      try
      {
        // A result that is not an ImageIcon is treated the same as no icon.
        ic = (ImageIcon)ServiceManagerPlugin.getPluginIcon(32);
      }
      catch (ClassCastException cce)
      {
        ic = null;
      }


      if (null != ic)
      {
        this.setImage(ic);
      }

      return;

    } // setImage



    // function populates accurate version of plugin

    private void setVersion()
    {
      // getImplementationVersion reads the package's manifest entry. It is null when the classes
      // are not loaded with one, so the resource text is used instead.
      String 
        implementationVersion = this.getClass().getPackage().getImplementationVersion();

      this.setVersion(
    		  null == implementationVersion ? 
    				  RB.getStringResource("ServiceManagerPlugin.aboutVersion.txt")
    				  : implementationVersion);

      return;
    } // setVersion


    // Instance data....................................

  private ImageIcon _imageIcon;
  private String 
    _formalName,
    _version,
    _description,
    _copyright;

  /**
   * getAdditionalInfo copies this list into a new Vector, so changes a caller makes to the
   * returned Vector do not reach this list.
   */
  private final List<String> _additionalInfo = new ArrayList<String>(5);


} // class AboutData
