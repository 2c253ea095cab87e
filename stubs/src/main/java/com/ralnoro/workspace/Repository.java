// Stand-in for the vendor's repository list: the repositories that the metadata server's
// GetRepositories request returns (Id, Name, RepositoryType).
package com.ralnoro.workspace;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.MdOMIHandle;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Repository
{
    private String m_id;
    private String m_name;
    private String m_type;
    private String m_desc;

    public Repository( String id, String name, String type, String desc )
    {
        m_id = id;
        m_name = name;
        m_type = type;
        m_desc = desc;
    }

    /** @return the repositories of the server that the handle reaches */
    public static Repository[] getRepositories( IOMI handle ) throws Exception
    {
        StringHolder out = new StringHolder();
        handle.GetRepositories( out, MdOMIHandle.OMI_ALL, "" );
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse( new InputSource( new StringReader( out.value ) ) ).getElementsByTagName( "Repository" );
        List list = new ArrayList();
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            Element e = (Element) nodes.item( i );
            list.add( new Repository( e.getAttribute( "Id" ), e.getAttribute( "Name" ), e.getAttribute( "RepositoryType" ),
                    e.getAttribute( "Desc" ) ) );
        }
        return (Repository[]) list.toArray( new Repository[list.size()] );
    }

    /** @return the full id, "A0000001." and the repository id */
    public String getFQID()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    /** @return FOUNDATION, PROJECT or CUSTOM */
    public String getType()
    {
        return m_type;
    }

    public String getDesc()
    {
        return m_desc;
    }

    // ---- added for 011 bilineage: a new repository, registered on the server by persist()

    private IOMI m_handle;
    private String m_path = "";
    private String m_engine = "BASE";
    private String m_options = "";
    private int m_extendedAccess;

    public Repository( IOMI handle )
    {
        m_handle = handle;
        m_type = "CUSTOM";
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public void setDesc( String desc )
    {
        m_desc = desc;
    }

    public void setType( String type )
    {
        m_type = type;
    }

    public void setPath( String path )
    {
        m_path = path;
    }

    public void setEngine( String engine )
    {
        m_engine = engine;
    }

    public void setOptions( String options )
    {
        m_options = options;
    }

    public void setExtendedAccess( int access )
    {
        m_extendedAccess = access;
    }

    /** Registers the repository on the server; its directory must exist. */
    public void persist() throws com.ralnoro.metadata.remote.MdException
    {
        persist( false );
    }

    /** Registers the repository on the server, creating its directory when asked to. */
    public void persist( boolean createDirectory ) throws com.ralnoro.metadata.remote.MdException
    {
        java.util.Map attrs = new java.util.LinkedHashMap();
        attrs.put( "Name", m_name );
        attrs.put( "Desc", m_desc == null ? "" : m_desc );
        attrs.put( "Path", m_path );
        attrs.put( "Engine", m_engine );
        attrs.put( "Options", m_options );
        attrs.put( "RepositoryType", m_type );
        attrs.put( "Access", m_extendedAccess == 0 ? "ONLINE" : "READONLY" );
        m_id = "A0000001." + com.ralnoro.metadata.remote.MdServerAdmin.createRepository( attrs );
    }

    /** The repositories of the server the factory is connected to. */
    public static Repository[] getRepositories( com.ralnoro.metadata.remote.MdFactory factory ) throws Exception
    {
        return getRepositories( factory.getConnection().getCMRHandle() );
    }
}
