// Stand-in for the vendor's connection profile: the settings file named by the system
// property "console.profile" (else the class-path resource console-profile.properties);
// host defaults to this machine.
package com.ralnoro.workspace;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class WorkspaceFile
{
    protected Properties m_properties = new Properties();

    public WorkspaceFile()
    {
        try
        {
            String file = System.getProperty( "console.profile" );
            InputStream in = file != null ? new FileInputStream( file )
                    : WorkspaceFile.class.getResourceAsStream( "/console-profile.properties" );
            if ( in != null )
            {
                m_properties.load( in );
                in.close();
            }
        }
        catch ( java.io.IOException ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
        }
        if ( m_properties.getProperty( "host" ) == null )
        {
            m_properties.setProperty( "host", "localhost" );
        }
    }

    public String getPropertyString( String key )
    {
        return m_properties.getProperty( key );
    }

    public String getPropertyString( String key, String defaultValue )
    {
        return m_properties.getProperty( key, defaultValue );
    }

    public boolean getPropertyBoolean( String key, boolean defaultValue )
    {
        String value = m_properties.getProperty( key );
        return value == null ? defaultValue : Boolean.valueOf( value ).booleanValue();
    }

    public void setPropertyString( String key, String value )
    {
        m_properties.setProperty( key, value );
    }

    public void setProperty( String key, String value )
    {
        m_properties.setProperty( key, value );
    }

    public int getPropertyInt( String key, int defaultValue )
    {
        String value = m_properties.getProperty( key );
        try
        {
            return value == null ? defaultValue : Integer.parseInt( value.trim() );
        }
        catch ( NumberFormatException ex )
        {
            return defaultValue;
        }
    }

    public void setPropertyInt( String key, int value )
    {
        m_properties.setProperty( key, String.valueOf( value ) );
    }

    /** The file these settings were opened from (openExisting), or null for the connection profile. */
    protected String m_fileName;

    /** Reads the settings of this file instead (a missing file gives no settings yet). */
    public boolean openExisting( String fileName )
    {
        m_fileName = fileName;
        m_properties.clear();
        java.io.File file = new java.io.File( fileName );
        if ( !file.exists() )
        {
            return false;
        }
        try ( InputStream in = new FileInputStream( file ) )
        {
            m_properties.load( in );
            return true;
        }
        catch ( java.io.IOException ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
            return false;
        }
    }

    /** Names the file (a bare name until openExisting gives the full path). */
    public void setFileName( String fileName )
    {
        m_fileName = fileName;
    }

    public String getFileName()
    {
        return m_fileName;
    }

    public void closeExisting()
    {
        saveExisting();
    }

    public void removeProperty( String key )
    {
        m_properties.remove( key );
    }

    public void setPropertyBoolean( String key, boolean value )
    {
        m_properties.setProperty( key, String.valueOf( value ) );
    }

    /**
     * Writes the settings back to the file they were opened from, else to the file named by
     * "console.profile"; settings read from the class path have no file and stay in memory.
     * Returns false when writing failed.
     */
    public boolean saveExisting()
    {
        String file = m_fileName != null ? m_fileName : System.getProperty( "console.profile" );
        if ( file == null )
        {
            return true;
        }
        try ( java.io.OutputStream out = new java.io.FileOutputStream( file ) )
        {
            m_properties.store( out, null );
            return true;
        }
        catch ( java.io.IOException ex )
        {
            Workspace.getDefaultLogger().error( "", ex );
            return false;
        }
    }
}
