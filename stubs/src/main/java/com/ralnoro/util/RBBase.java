// Stand-in for the vendor's resource-bundle base: a subclass reads
// <its package path>/res/<name>.properties.
package com.ralnoro.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RBBase
{
    private String m_baseName;

    public RBBase( String name )
    {
        String className = getClass().getName();
        m_baseName = className.substring( 0, className.lastIndexOf( '.' ) + 1 ) + "res." + name;
    }

    public ResourceBundle _getResources()
    {
        return _getResources( Locale.getDefault() );
    }

    public ResourceBundle _getResources( Locale locale )
    {
        return ResourceBundle.getBundle( m_baseName, locale, getClass().getClassLoader() );
    }

    /** @return the value; a missing key gives the key itself */
    public String _getStringResource( String key )
    {
        return _getStringResource( key, Locale.getDefault() );
    }

    public String _getStringResource( String key, Locale locale )
    {
        try
        {
            return _getResources( locale ).getString( key );
        }
        catch ( MissingResourceException ex )
        {
            return key;
        }
    }
}
