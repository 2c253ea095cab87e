// Stand-in for the vendor's resource access: reads the bundle
// <package of the class>/res/Resources.properties and formats its strings.
package com.ralnoro.workspace;

import com.ralnoro.visuals.Resources;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class WAdminResource
{
    protected ResourceBundle m_bundle;
    protected String m_bundleName;

    public WAdminResource( Class owner )
    {
        String name = owner.getName();
        m_bundleName = name.substring( 0, name.lastIndexOf( '.' ) + 1 ) + "res.Resources";
        try
        {
            m_bundle = ResourceBundle.getBundle( m_bundleName, java.util.Locale.getDefault(), owner.getClassLoader() );
        }
        catch ( MissingResourceException ex )
        {
            m_bundle = null;
        }
    }

    public static WAdminResource getBundle( Class owner )
    {
        return new WAdminResource( owner );
    }

    /** @return the value, or null when the key is missing */
    public String getRawString( String key )
    {
        try
        {
            return m_bundle == null ? null : m_bundle.getString( key );
        }
        catch ( MissingResourceException ex )
        {
            return null;
        }
    }

    /** @return the value; a missing key gives the key itself */
    public String getString( String key )
    {
        String value = getRawString( key );
        return value == null ? key : value;
    }

    public String formatString( String key, Object... arguments )
    {
        return MessageFormat.format( getString( key ), arguments );
    }

    public String messageString( String key, Object... arguments )
    {
        return formatString( key, arguments );
    }

    /** @return the image that the key's value names, or a blank icon */
    public ImageIcon getImageIcon( String key )
    {
        return Resources.getImageIcon( getString( key ), 16 );
    }

    // ---- added for 011 bilineage: the icons of metadata types (images named <Type>.png, else a generic one)

    public static ImageIcon getTypeIcon( String metadataType, boolean large )
    {
        return Resources.getImageIcon( metadataType == null ? "Root" : metadataType, large ? 32 : 16 );
    }

    public static ImageIcon getTypeIcon( com.ralnoro.metadata.remote.CMetadata object, boolean large )
    {
        try
        {
            return getTypeIcon( object == null ? null : object.getCMetadataType(), large );
        }
        catch ( java.rmi.RemoteException e )
        {
            return getTypeIcon( (String) null, large );
        }
    }

    public static ImageIcon getTypeIcon( com.ralnoro.metadata.remote.CMetadata object )
    {
        return getTypeIcon( object, false );
    }
}
