// Stand-in for the vendor's simple object implementation.
package com.ralnoro.workspace.models.impl;

import com.ralnoro.workspace.models.SimpleObject;

public class SimpleObjectImpl implements SimpleObject
{
    private final String m_id;
    private final String m_type;
    private final String m_name;

    public SimpleObjectImpl( String id, String type, String name )
    {
        m_id = id;
        m_type = type;
        m_name = name;
    }

    private String m_publicType;

    /** An object with its public type (name first, as the vendor's 4-argument form). */
    public SimpleObjectImpl( String name, String id, String type, String publicType )
    {
        this( id, type, name );
        m_publicType = publicType;
    }

    public String getPublicType()
    {
        return m_publicType;
    }

    public String getID()
    {
        return m_id;
    }

    public String getMetadataType()
    {
        return m_type;
    }

    public String getName()
    {
        return m_name;
    }

    public String toString()
    {
        return m_name;
    }
}
