// Stand-in for the vendor's launcher bundle: a name and the manifest of its jar.
package com.ralnoro.app;

import java.util.jar.Manifest;

public class Plugin
{
    private String m_name;
    private Manifest m_manifest;

    public Plugin( String name, Manifest manifest )
    {
        m_name = name;
        m_manifest = manifest;
    }

    public String getName()
    {
        return m_name;
    }

    public Manifest getBundleManifest()
    {
        return m_manifest;
    }
}
